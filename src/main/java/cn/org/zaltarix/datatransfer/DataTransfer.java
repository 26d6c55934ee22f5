/*
 * Implements dataInterface with HTTP GETs to the Parameter URLs, appending ids as path segments.
 * sendRequest returns the body text, or null for a non-200 status or any exception. The JSON
 * methods parse that text and return null when parsing fails. downloadSmallImage instead streams a
 * fixed image URL into a file and reports success as a boolean.
 */
package cn.org.zaltarix.datatransfer;

import android.util.Log;

import cn.org.vellavan.Parameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DataTransfer implements dataInterface
{
	@Override
	public JSONObject getIndex(int userid,int zoneid)
	{
		try{
			// For example, userid 5 and zoneid 2 request INDEX_QUERY_URL + "/5/2".
			String query = Parameter.INDEX_QUERY_URL+"/"+userid+"/"+zoneid;
			String r = sendRequest(query);
			Log.e("测试网络访问", r);
			// A null or non-JSON reply lands in the catch block, so callers get null rather than
			// an exception.
			return new JSONObject(r);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getInfo(int userid)
	{
		String query = Parameter.INFO_QUERY_URL+"/"+userid;
		String r = sendRequest(query);
		// The appended "" keeps the log message from being null. The raw string, possibly null, is
		// returned as is.
		Log.e("测试网络访问", r+"");
		return r;
	}
	
	private String sendRequest(String query)
	{
		try{
			HttpGet request = new HttpGet(query);
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);
			// Any status other than 200 returns null, the same result as a network error, so
			// callers cannot tell the two apart.
			if(response.getStatusLine().getStatusCode()!=HttpStatus.SC_OK)
				return null;
			HttpEntity responseEntity = response.getEntity();
			return EntityUtils.toString(responseEntity);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public JSONObject getIndexPoints(int userid)
	{
		try{
			String query = Parameter.INDEX_POINTS_QUERY_URL+"/"+userid;
			String r = sendRequest(query);
			Log.e("测试网络访问", r);
			return new JSONObject(r);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean downloadSmallImage(int userid, File image)
	{
		try
		{
			if(image.exists())Log.e("路况图片","已存在");
			else Log.e("路况图片","不存在");
			URL u = new URL(Parameter.SMALL_IMAGE_URL);			
			URLConnection conn = u.openConnection();
			conn.connect();			
			InputStream is = conn.getInputStream();			
			int fileSize = conn.getContentLength();
			// A content length below 1, including -1 for an unknown length, fails before the file
			// is opened, so an existing image is left as it was.
			if(fileSize<1||is==null)
				return false;			
			// Opening the stream truncates and overwrites any earlier image.
			FileOutputStream fos = new FileOutputStream(image);			
			byte[] bytes = new byte[1024];//缓冲区大小
			int len=0;
			while((len=is.read(bytes))!=-1)
			{
			    fos.write(bytes,0,len);
			}
			is.close();
		    fos.close();			
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public JSONArray getPathInfo(int userid)
	{
		String query = Parameter.PATHINFO_QUERY_URL+"/"+userid;
		String r = sendRequest(query);
		Log.e("街道信息返回", r+"");
		JSONArray jarray = null;
		try
		{
			// A null or malformed reply is logged and returns null instead of an array.
			jarray = new JSONArray(r);				
		} catch (Exception e1)
		{
			Log.e("街道信息错误", "json数组构造错误");
		}
		return jarray;
	}

}

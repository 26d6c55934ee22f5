/*
 * Decides on a background thread whether an update exists. It compares the installed versionCode
 * with "_version" from the JSON served at checkurl. When the remote value is higher, it checks
 * that the APK named by "_updateUrl" can be opened under apkDirectory, then sends
 * OPEN_NOTICE_DIALOG with that name to the handler. Any failure along the way, whether network,
 * parsing or a bad number, yields false and no message.
 */
package cn.org.zaltarix.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UpdateThread extends Thread
{
	private String checkurl = "http://updates.example:1888/itsWebService.svc/getsdversioninfo";
	private UpdateHandler handler;
	private String apkDirectory = "http://updates.example:1888/attachment/";
	private String filename = null;
	private Context mContext;

	public UpdateThread(UpdateHandler h, Context context)
	{
		super();
		this.handler = h;
		mContext = context;
	}

	public void setHandler(UpdateHandler handler)
	{
		this.handler = handler;
	}

	public UpdateHandler getHandler()
	{
		return handler;
	}

	public Context getmContext()
	{
		return mContext;
	}

	public void setmContext(Context mContext)
	{
		this.mContext = mContext;
	}

	public void setFilename(String filename)
	{
		this.filename = filename;
	}

	public String getFilename()
	{
		return filename;
	}

	public void run()
	{
		super.run();
		Log.e("提示", "线程开始");
		// Only a positive check sends a message; otherwise the thread ends silently.
		if (checkNeedUpdate())
		{
			Message msg = new Message();
			msg.what = UpdateHandler.OPEN_NOTICE_DIALOG;
			Bundle bundle = new Bundle();
			// filename was set inside checkNeedUpdate just before it returned true.
			bundle.putString("filename", filename);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	private boolean checkNeedUpdate()
	{
		try
		{
			PackageInfo info = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			int versionCode = info.versionCode;
			
			HttpGet request = new HttpGet(checkurl);
			request.setHeader("Accept", "application/json");
			request.setHeader("Content-type", "application/json");
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);
			HttpEntity responseEntity = response.getEntity();
			String r = EntityUtils.toString(responseEntity);
			// After carriage returns are removed, parsing starts at the second character, so the
			// reply must carry one leading character before the JSON object.
			r = r.replace("\r", "");
			JSONObject jsonobj = new JSONObject(r.substring(1, r.length()));
			String remoteVersionCode = jsonobj.getString("_version");
			String versionName = jsonobj.getString("_updateUrl");
			// A non-numeric "_version" throws and ends in the catch block as false. For example,
			// installed code 3 and remote "4" give 3 < 4, so the APK is probed.
			int remoteVersion = Integer.parseInt(remoteVersionCode);
			if (versionCode < remoteVersion)
			{
				String apkUrl = apkDirectory+versionName;
				// Opening the stream confirms the file can be fetched; an HTTP error here throws
				// and the check returns false.
				URL url = new URL(apkUrl);				
				HttpURLConnection conn1 = (HttpURLConnection) url.openConnection();
				conn1.connect();
				InputStream is1 = conn1.getInputStream();
				if(is1==null)
					return false;
				is1.close();
				conn1.disconnect();
				// The name is stored only after the probe succeeds, so run never sends a name that
				// could not be opened.
				this.filename = versionName;
				return true;
			} else
			{
				return false;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}

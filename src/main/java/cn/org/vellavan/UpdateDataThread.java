/*
 * Runs one query off the calling thread and reports back through an UpdateDataHandler. run parses
 * the ids from the parameter map, calls the helper matching update_type, and sends either the OK
 * code with the result or the FAIL code. Helpers store what they parse in this object's fields
 * before run sends it, and they turn any exception into false.
 */
package cn.org.vellavan;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.org.zaltarix.FileUtil;
import cn.org.zaltarix.datatransfer.DataTransfer;
import cn.org.zaltarix.roadInformation;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.achartengine.chartdemo.demo.chart.AndroidLineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateDataThread extends Thread{

	/**
	 * Stays -1 unless the constructor sets it; a value matching no query code reaches the default
	 * case and sends no message.
	 */
	private int update_type = -1;
	
	/**
	 * Result fields, one group per query type; only the group for update_type is filled, by its
	 * helper, before run reads it.
	 */
	private double traffic_index;
	private String date;
	private double v;
	private String info;
	private XYMultipleSeriesDataset points;
	private ArrayList<roadInformation> list;

	private UpdateDataHandler handler;
	/**
	 * Raw Map with String values; run reads them via +"" and Integer.parseInt, so a missing key
	 * becomes "null" and throws.
	 */
	private Map paras;

	
	public UpdateDataThread(UpdateDataHandler h,int type,Map p){
		this.handler = h;
		this.update_type = type;
		this.paras = p;
	}
	
	@Override
	public void run() {
		// An exception reaching this level, such as a bad id, is only printed; then neither OK nor
		// FAIL is sent, so the Activity hears nothing.
		try{
			super.run();
			switch(this.update_type){
			case Parameter.INDEX_QUERY:
				int userid = Integer.parseInt(this.paras.get("userid")+"");
				int zoneid = Integer.parseInt(this.paras.get("zoneid")+"");
				boolean result = this.getIndexdata(userid,zoneid);
				if(result){
					Message msg = new Message();
					msg.what=UpdateDataHandler.UPDATE_INDEX_OK;
					Bundle bundle = new Bundle();
					bundle.putDouble("index", this.traffic_index);
					bundle.putString("date", this.date);
					bundle.putDouble("v", this.v);
					msg.setData(bundle);
					// sendMessage only queues the message; handleMessage runs later on the
					// handler's thread.
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what=UpdateDataHandler.UPDATE_INDEX_FAIL;
					handler.sendMessage(msg);
				}
				
				break;
			case Parameter.INFO_QUERY:
				userid = Integer.parseInt(this.paras.get("userid")+"");
				result = this.getInfodata(userid);
				if(result){
					Message msg = new Message();
					msg.what=UpdateDataHandler.UPDATE_INFO_OK;
					Bundle bundle = new Bundle();
					bundle.putString("info", this.info);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what=UpdateDataHandler.UPDATE_INFO_FAIL;
					handler.sendMessage(msg);			
				}				
				break;
			case Parameter.INDEX_POINT_QUERY:
				userid = Integer.parseInt(this.paras.get("userid")+"");
				result = this.getIndexPoints(userid);
				if(result){
					Message msg = new Message();
					msg.what=UpdateDataHandler.UPDATE_INDEX_POINTS_OK;
					msg.obj = this.points;
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what=UpdateDataHandler.UPDATE_INDEX_POINTS_FAIL;
					handler.sendMessage(msg);			
				}				
				break;
			case Parameter.SMALL_IMAGE_QUERY:
				userid = Integer.parseInt(this.paras.get("userid")+"");
				result = this.downloadSmallImage(userid);
				if(result){
					Message msg = new Message();
					msg.what=UpdateDataHandler.DOWNLOAD_SMALL_IMAGE_OK;
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what=UpdateDataHandler.DOWNLOAD_SMALL_IMAGE_FAIL;
					handler.sendMessage(msg);			
				}				
				break;
			case Parameter.PATHINFO_QUERY:
				userid = Integer.parseInt(this.paras.get("userid")+"");
				result = this.getPathInfo(userid);
				if(result){
					Message msg = new Message();
					msg.what=UpdateDataHandler.UPDATE_PATHINFO_OK;
					msg.obj = this.list;
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what=UpdateDataHandler.UPDATE_PATHINFO_FAIL;
					handler.sendMessage(msg);			
				}				
				break;
			default:
				
				break;
			}
		}catch(Exception e){e.printStackTrace();}

	}
	
	/**
	 * ti and v arrive as strings and are parsed to doubles; a missing key or non-numeric value
	 * throws, leaving success false even if traffic_index was already set.
	 */
	private boolean getIndexdata(int uid,int zoneid){
		boolean success = false;
		try{
			DataTransfer dt = new DataTransfer();
			JSONObject obj = dt.getIndex(uid,zoneid);
			if(obj!=null){
				this.traffic_index = Double.parseDouble(obj.getString("ti"));
				this.date = obj.getString("time");
				this.v = Double.parseDouble(obj.getString("v"));
				success = true;
			}
		}catch(Exception e1){
			e1.printStackTrace();
		}
		return success;
	}
	
	private boolean getInfodata(int userid){
		boolean success = false;
		try{
			DataTransfer dt = new DataTransfer();
			String info = dt.getInfo(userid);
			
			// The handler drops the first and last characters, so a shorter string counts as failure.
			if(info!=null&&info.length()>1){
				this.info = info;
				success = true;
			}
			
		}catch(Exception e1){
			e1.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Succeeds only when the response is non-null and JSONtoDataSet produces a dataset; that
	 * method returns null on any parse error.
	 */
	private boolean getIndexPoints(int userid){
		boolean success = false;
		try{
			DataTransfer dt = new DataTransfer();
			JSONObject obj = dt.getIndexPoints(userid);
			if(obj!=null){
				this.points = JSONtoDataSet(obj);
				if(this.points!=null)
					success = true;
			}
		}catch(Exception e1){
			e1.printStackTrace();
		}
		return success;
	}	
	
	/**
	 * Builds two chart series, where each entry's ti string is parsed as x and its k3 number is y.
	 * For today [{"ti":"8","k3":5.2}], today's x is {8.0} and y is {5.2}. If either array is
	 * missing, the whole call returns null.
	 */
	private XYMultipleSeriesDataset JSONtoDataSet(JSONObject jsonobj){
		try{
			String[] titles = new String[] { "昨日交通指数", "当日交通指数" };
			List<double[]> x = new ArrayList<double[]>();
			
			JSONArray todayindex = jsonobj.getJSONArray("today");
			double [] todaytime_x = new double[todayindex.length()];
			double [] todaytime_y = new double[todayindex.length()];
			for(int j=0;j<todayindex.length();j++){
				JSONObject todayindextemp =  todayindex.getJSONObject(j);
				todaytime_x[j] =  Double.parseDouble(todayindextemp.getString("ti"));
				todaytime_y[j] =  todayindextemp.getDouble("k3");
			}
			
			JSONArray yesterdayindex = jsonobj.getJSONArray("yesday");
			double [] yesterday_x = new double[yesterdayindex.length()];
			double [] yesterday_y = new double[yesterdayindex.length()];
			for(int k=0;k<yesterdayindex.length();k++){
				JSONObject yesterdaytemp =  yesterdayindex.getJSONObject(k);
				yesterday_x[k] =  Double.parseDouble(yesterdaytemp.getString("ti"));
				yesterday_y[k] =  yesterdaytemp.getDouble("k3");
			}
			// The order must match titles: index 0 is yesterday and index 1 is today in both
			// lists, or the series get the wrong labels.
			x.add(yesterday_x);
			x.add(todaytime_x);
			List<double[]> values = new ArrayList<double[]>();
			values.add(yesterday_y);
			values.add(todaytime_y);
			AndroidLineChart alc = new AndroidLineChart();
			return alc.buildDataset(titles, x, values);
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Writes to the path FileUtil.getPngFile gives for the handler's Activity; success is
	 * DataTransfer's own result, and the OK message carries no data.
	 */
	private boolean downloadSmallImage(int userid){
		boolean success = false;
		try {
			File file = new File(FileUtil.getPngFile(this.handler.getActivity()));
			DataTransfer dt = new DataTransfer();
			success = dt.downloadSmallImage(userid,file);			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return success;
		
	}
	
	/**
	 * An empty array still succeeds, with an empty list. If any entry fails, the catch logs
	 * without the exception and returns false, leaving a partly filled list in the field that is
	 * never sent.
	 */
	private boolean getPathInfo(int userid){
		boolean success = false;
		try{
			DataTransfer dt = new DataTransfer();
			JSONArray l = dt.getPathInfo(userid);			
			if(l!=null)
			{
				this.list = new ArrayList<roadInformation>();
				for(int i = 0;i<l.length();i++){
					JSONObject temp = l.getJSONObject(i);
					roadInformation ri = new roadInformation();					
					// The name is trimmed before decoding, so an encoded space such as %20 at
					// either end survives as a space; the one-argument decode uses the platform
					// default charset.
					ri._roadName = URLDecoder.decode(temp.getString("n").trim());
					ri._roadSpeed = temp.getString("v");
					ri._roadTrend = temp.getString("t");
					this.list.add(ri);
				}
				success = true;
			}
		}catch(Exception e){
			Log.e("街道列表错误位置", "构造数组时候出现错误");
		}
		return success;
	}
}

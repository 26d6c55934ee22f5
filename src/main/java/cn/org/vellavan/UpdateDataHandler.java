/*
 * Receives the result messages UpdateDataThread posts and applies them on the thread this Handler
 * was created on. Odd codes mean success: the stored Activity is cast to BJTrafficIndexActivity
 * and given the data from the Bundle or msg.obj. Even codes mean failure, and only log and show a
 * short toast. Unknown codes are ignored.
 */
package cn.org.vellavan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.org.zaltarix.BJTrafficIndexActivity;
import cn.org.zaltarix.roadInformation;

import java.util.ArrayList;

import org.achartengine.model.XYMultipleSeriesDataset;

public class UpdateDataHandler extends Handler{
	
	/**
	 * Each query has an OK code and a FAIL code one above it, and UpdateDataThread sends at most
	 * one of the pair per run.
	 */
	public static final int UPDATE_INDEX_OK = 1;
	public static final int UPDATE_INDEX_FAIL = 2;
	
	public static final int UPDATE_INFO_OK = 3;
	public static final int UPDATE_INFO_FAIL = 4;
	
	public static final int UPDATE_INDEX_POINTS_OK = 5;
	public static final int UPDATE_INDEX_POINTS_FAIL = 6;
	
	public static final int DOWNLOAD_SMALL_IMAGE_OK = 7;
	public static final int DOWNLOAD_SMALL_IMAGE_FAIL = 8;

	public static final int UPDATE_PATHINFO_OK = 9;
	public static final int UPDATE_PATHINFO_FAIL = 10;
	
	private Activity tx;
	
	public UpdateDataHandler(Activity tx){
		this.tx = tx;
	}
	
	public Activity getActivity(){
		return this.tx;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		BJTrafficIndexActivity bjt;
		switch(msg.what){

		case UPDATE_INDEX_OK:
			Log.e("查询正常","正常");
			Bundle b = msg.getData();
			// The cast throws ClassCastException if the handler was built with any other Activity;
			// the failure cases need it only as a Context for the toast.
			bjt = ((BJTrafficIndexActivity)tx);
			bjt.updateIndex(b.getDouble("index"),b.getString("date"),b.getDouble("v"));
			break;
		
		case UPDATE_INDEX_FAIL:
			Log.e("查询失败","失败");
			Toast.makeText(tx, "指数信息更新失败", Toast.LENGTH_SHORT).show();
			break;
			
		case UPDATE_INFO_OK:
			Log.e("查询提示信息正常","正常");
			Bundle b2 = msg.getData();
			bjt = ((BJTrafficIndexActivity)tx);
			// Drops the first and last characters, so "\"abc\"" becomes abc. getInfodata passes
			// only strings of two characters or more.
			bjt.updateAutoTip(b2.getString("info").substring(1, b2.getString("info").length()-1));
			break;
		case UPDATE_INFO_FAIL:
			Log.e("查询提示信息失败","失败");
			Toast.makeText(tx, "提示信息更新失败", Toast.LENGTH_SHORT).show();
		
			break;
		case UPDATE_INDEX_POINTS_OK:
			bjt = ((BJTrafficIndexActivity)tx);
			// msg.obj is the dataset the thread built for this code; any other type here fails the
			// cast.
			bjt.updateIndexChart((XYMultipleSeriesDataset)msg.obj);
			
			break;
		case UPDATE_INDEX_POINTS_FAIL:
			Log.e("查询指数点集失败", "失败");
			Toast.makeText(tx, "指数点集更新失败", Toast.LENGTH_SHORT).show();
			break;		
		case DOWNLOAD_SMALL_IMAGE_OK:
			bjt = ((BJTrafficIndexActivity)tx);
			// This message has no payload; the download went to the file path FileUtil gives.
			bjt.updateSmallImage();		
			break;
		case DOWNLOAD_SMALL_IMAGE_FAIL:
			Log.e("图片下载失败", "失败");
			Toast.makeText(tx, "图片下载失败", Toast.LENGTH_SHORT).show();
			break;
		case UPDATE_PATHINFO_OK:
			bjt = ((BJTrafficIndexActivity)tx);
			// Unchecked cast: the element type isn't checked at runtime, so a wrong element type
			// fails only where an element is read.
			bjt.updatePathInfo((ArrayList<roadInformation>)msg.obj);
			break;
		case UPDATE_PATHINFO_FAIL:
			Log.e("街道信息查询失败", "失败");
			Toast.makeText(tx, "街道信息查询失败", Toast.LENGTH_SHORT).show();
			break;
		default:
		
			break;
		}
	}

}

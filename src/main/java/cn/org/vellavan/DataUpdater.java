/*
 * Starts background fetches for the screen's data. Each method puts its ids into a map as strings,
 * creates an UpdateDataHandler bound to the given Activity, and starts an UpdateDataThread with a
 * query code from Parameter. The thread later posts an OK or FAIL message, which the handler
 * applies on its own thread.
 */
package cn.org.vellavan;

import android.app.Activity;

import java.util.HashMap;

public class DataUpdater implements UIDataInterface {

	@Override
	public boolean updateIndex(Activity tx,int userid,int zoneid) {
		// The Handler is constructed here, so it binds to the calling thread's Looper, and results
		// are delivered on that thread; the caller must have a Looper.
		UpdateDataHandler handler = new UpdateDataHandler(tx);
		HashMap m = new HashMap();
		m.put("userid", userid+"");
		m.put("zoneid", zoneid+"");
		UpdateDataThread thread = new UpdateDataThread(handler,Parameter.INDEX_QUERY,m);
		thread.start();
		// Returns false at once whatever the outcome; success or failure reaches the Activity only
		// through the handler's message.
		return false;
	}

	@Override
	public boolean updateInfo(Activity tx,int userid) {
		UpdateDataHandler handler = new UpdateDataHandler(tx);
		HashMap m = new HashMap();
		m.put("userid", userid+"");
		UpdateDataThread thread = new UpdateDataThread(handler,Parameter.INFO_QUERY,m);
		thread.start();
		return false;
	}

	@Override
	public boolean updateIndexChart(Activity tx,int userid) {
		UpdateDataHandler handler = new UpdateDataHandler(tx);
		HashMap m = new HashMap();
		m.put("userid", userid+"");
		UpdateDataThread thread = new UpdateDataThread(handler,Parameter.INDEX_POINT_QUERY,m);
		thread.start();
		return false;
	}
	
	@Override
	public boolean updateSmallImage(Activity tx,int userid){
		UpdateDataHandler handler = new UpdateDataHandler(tx);
		HashMap m = new HashMap();
		m.put("userid", userid+"");
		UpdateDataThread thread = new UpdateDataThread(handler,Parameter.SMALL_IMAGE_QUERY,m);
		thread.start();
		return false;
	}
	
	@Override
	public boolean updatePathInfo(Activity tx,int userid){
		UpdateDataHandler handler = new UpdateDataHandler(tx);
		HashMap m = new HashMap();
		m.put("userid", userid+"");
		UpdateDataThread thread = new UpdateDataThread(handler,Parameter.PATHINFO_QUERY,m);
		thread.start();
		return false;
	}

}

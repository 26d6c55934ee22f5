/*
 * Declares five refresh requests, each taking the Activity that gets the results and a user id;
 * the index request also takes a zone id.
 */
package cn.org.vellavan;

import android.app.Activity;

public interface UIDataInterface {
	public boolean updateIndex(Activity tx,int userid,int zoneid);
	public boolean updateInfo(Activity tx,int userid);
	public boolean updateIndexChart(Activity tx,int userid);
	public boolean updateSmallImage(Activity tx,int userid);
	public boolean updatePathInfo(Activity tx,int userid);
}

/*
 * Lists the server calls the app makes: index and index points as JSON objects, info as raw text,
 * street info as a JSON array, and an image download into a file that reports success.
 */
package cn.org.zaltarix.datatransfer;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public interface dataInterface
{
	public JSONObject getIndex(int userid,int zoneid);
	public String getInfo(int userid);
	public JSONObject getIndexPoints(int userid);
	public boolean downloadSmallImage(int userid,File image);	// 下载路况图片
	public JSONArray getPathInfo(int userid); // 获取街道信息
}

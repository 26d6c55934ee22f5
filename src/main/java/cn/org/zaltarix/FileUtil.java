/*
 * Resolves the app's working folder "BJTrafficIndex", placing it under external storage when that
 * is mounted and under the app's cache directory otherwise. checkSDCard decides this afresh on
 * each call of the other three methods. setMkdir and getSDPath create the folder if it is absent
 * and return it as a String or a File. getPngFile only builds the path of cur.png inside it and
 * creates nothing, so one of the first two should run before that file is written.
 */
package cn.org.zaltarix;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileUtil {

	/**
	 * 检测当前系统是否挂载有SD卡
	 * 
	 * @return
	 */
	public static boolean checkSDCard() {
		String flag = Environment.getExternalStorageState();
		if (flag.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	// 在手机上创建文件夹
	public static String setMkdir(Context context) {
		String fileName = "";
		if (checkSDCard()) {
			fileName = Environment.getExternalStorageDirectory() + File.separator + "BJTrafficIndex";
		} else {
			fileName = context.getCacheDir().getAbsolutePath() + File.separator + "BJTrafficIndex";
		}
		File file = new File(fileName);
		if (!file.exists()) {
			// The mkdirs result is only logged, so the path is returned whether or not creation
			// succeeded.
			Boolean bFile = file.mkdirs();// 创建文件夹
			Log.e("file", "文件不存在  创建文件    " + bFile);
		} else {
			Log.e("file", "文件存在");
		}
		return fileName;
	}
	
	/**
	 * 获取SDCARD存储路径
	 * 
	 * @return
	 */
	public static File getSDPath(Context context) {
		String fileName = "";
		if (checkSDCard()) {
			fileName = Environment.getExternalStorageDirectory() + File.separator + "BJTrafficIndex";
		} else {
			fileName = context.getCacheDir().getAbsolutePath() + File.separator + "BJTrafficIndex";
		}
		File file = new File(fileName);
		if (!file.exists()) {
			Boolean bFile = file.mkdirs();// 创建文件夹
			Log.e("file", "文件不存在  创建文件    " + bFile);
		} else {
			Log.e("file", "文件存在");
		}
		return file;
	}
	
	public static String getPngFile(Context context) {
		if (checkSDCard()) {
			return Environment.getExternalStorageDirectory() + File.separator + "BJTrafficIndex/cur.png";
		} else {
			return context.getCacheDir().getAbsolutePath() + File.separator + "BJTrafficIndex/cur.png";
		}
	}

}

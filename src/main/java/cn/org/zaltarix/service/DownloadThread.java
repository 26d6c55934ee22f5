/*
 * Downloads the APK named in the constructor from a fixed directory URL into savePath, placed
 * under external storage when FileUtil.checkSDCard() passes and under the app cache otherwise.
 * After each buffer read it sends a DOWNLOAD_PROGRESS percentage to the UpdateHandler, then
 * DOWNLOAD_OVER at end of stream, and finally fires the install intent unless the download was
 * cancelled. Cancelling happens through setInterceptFlag from another thread.
 */
package cn.org.zaltarix.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import cn.org.zaltarix.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadThread extends Thread
{
	private UpdateHandler handler;
	private final String apkDirectory="http://updates.example:1888/attachment/";
	private static String savePath = "updateDirector/";
	private static String filename = "updateFile.apk";
	/**
	 * Volatile, so a cancel made from the dialog's button on the UI thread is seen by the read
	 * loop after the current chunk.
	 */
	private volatile boolean interceptFlag = false;
	private String versionname;
	private Context mContext;
	
	public DownloadThread(UpdateHandler h, String filename,Context context)
	{
		super();		
		// filename is static, so this assignment and the one in run change the value for every
		// instance.
		this.filename = filename;
		versionname = filename;
		handler = h;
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
	public boolean isInterceptFlag()
	{
		return interceptFlag;
	}
	public void setInterceptFlag(boolean interceptFlag)
	{
		this.interceptFlag = interceptFlag;
	}
	public void run()
	{
		super.run();
		try
		{
			String apkUrl = apkDirectory+versionname;
			URL url = new URL(apkUrl);
			HttpURLConnection conn1 = (HttpURLConnection) url.openConnection();
			conn1.connect();
			int length = conn1.getContentLength();
			InputStream is1 = conn1.getInputStream();

			String filePath;
			if (FileUtil.checkSDCard())
			{
				filePath = Environment.getExternalStorageDirectory()
						+ File.separator + savePath;
			} else
			{
				filePath = mContext.getCacheDir().getAbsolutePath() + File.separator +savePath;
			}
			File file = new File(filePath);
			if (!file.exists())
			{
				boolean b = file.mkdirs();
				Log.e("file", "文件夹不存在  创建文件    " + b);
			} else
			{
				Log.e("file", "文件存在");
			}
			String apkFile = filePath + filename;
			// filename now holds the full path, which installApk reads to find the downloaded
			// file.
			filename = apkFile;
			File ApkFile = new File(apkFile);
			if (!ApkFile.exists())
			{
				ApkFile.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(ApkFile);
			int count = 0;
			byte buf[] = new byte[1024];
			int numread;
			do
			{
				numread = is1.read(buf);
				// At end of stream read returns -1. For example, with length 2048, reads of 1024
				// give 50 and then 100, and the final read drops count to 2047, so the last
				// progress message carries 99.
				count += numread;
				int progress = (int) (((float) count / length) * 100);// 更新进度

				// 通知目前已经完成的状态
				Message msg = new Message();
				msg.what = UpdateHandler.DOWNLOAD_PROGRESS;
				Bundle bundle = new Bundle();
				bundle.putInt("progress", progress);
				msg.setData(bundle);
				handler.sendMessage(msg);

				// Progress is sent before this check, so the final pass also posts one progress
				// message just before DOWNLOAD_OVER.
				if (numread <= 0)
				{
					// 通知下载完成
					handler.sendEmptyMessage(UpdateHandler.DOWNLOAD_OVER);
					break;
				}
				fos.write(buf, 0, numread);

			} while (!interceptFlag);// 下载完成或者用户取消

			fos.close();
			is1.close();
			// A cancel leaves the loop without DOWNLOAD_OVER and skips installation, leaving a
			// partial file behind.
			if (!interceptFlag)
				installApk();
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void installApk()
	{
		File file = new File(filename);
		if (!(file.exists()))
			return;
		Log.e("提示", "开始执行");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + file.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
		Log.e("测试", "安装完成");

	}
}

/*
 * Drives the update UI on the thread of the Looper it was created on. OPEN_NOTICE_DIALOG, sent by
 * UpdateThread, stores the filename and asks the user. Choosing download opens a progress dialog
 * and starts a DownloadThread, which reports DOWNLOAD_PROGRESS and DOWNLOAD_OVER back here.
 * mProgress and downloadDialog are set only in showDownloadDialog, so the download messages must
 * come after it.
 */
package cn.org.zaltarix.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.org.zaltarix.R;

public class UpdateHandler extends Handler
{
	/**
	 * Message codes shared with UpdateThread and DownloadThread through msg.what.
	 */
	public static final int OPEN_NOTICE_DIALOG = 1;
	public static final int DOWNLOAD_PROGRESS = 2;
	public static final int DOWNLOAD_OVER = 3;

	private String filename = null;
	private Dialog noticeDialog;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private Context context;
	private DownloadThread dthread;

	public UpdateHandler(Context context)
	{
		this.context = context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	public Context getContext()
	{
		return context;
	}

	public void setFilename(String filename)
	{
		this.filename = filename;
	}

	public String getFilename()
	{
		return filename;
	}

	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case OPEN_NOTICE_DIALOG:
			// 提示用户进行下载安装
			this.filename = msg.getData().getString("filename");
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("软件版本更新");
			builder.setMessage("有新的版本可以下载");
			builder.setPositiveButton("下载",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							// noticeDialog is assigned before the dialog is shown, so it is set by
							// the time any button is clicked.
							noticeDialog.dismiss();
							Log.e("提示", "下载");
							showDownloadDialog();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							noticeDialog.dismiss();
							Log.e("提示", "取消");
						}
					});
			noticeDialog = builder.create();
			noticeDialog.show();
			break;
		case DOWNLOAD_PROGRESS:
			int progress = msg.getData().getInt("progress");
			// The value is a percentage computed by DownloadThread from the bytes read so far.
			mProgress.setProgress(progress);
			break;
		case DOWNLOAD_OVER:
			// Only closes the dialog. DownloadThread starts installation on its own after sending
			// this message.
			downloadDialog.dismiss();
			break;
		}
	}

	private void showDownloadDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		View v = LayoutInflater.from(context).inflate(
				R.layout.progress, null);
		mProgress = (ProgressBar) v
				.findViewById(R.id.downloadprogressbar);
		builder.setView(v);
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						// dthread is assigned in downloadApk at the end of showDownloadDialog,
						// before the user can click. The flag stops the thread's read loop and
						// skips installation.
						dthread.setInterceptFlag(true);// 用户取消下载
					}
				});
		downloadDialog = builder.create();
		downloadDialog.show();
		// The dialog, and so mProgress, exists before the thread starts, so the first progress
		// message already has a bar to update.
		downloadApk(this.filename);
		Log.e("hh", "开始下载");
	}

	/**
	 * 下载文件线程
	 */
	private void downloadApk(String filename)
	{
		// Passing this makes the thread's progress and completion messages return to this handler.
		dthread = new DownloadThread(this, filename, context);
		dthread.start();
	}
}

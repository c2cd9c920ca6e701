/*
 * Asks the user whether to update, then downloads the new installer on a background thread into
 * the file ApkProvider serves. Progress shows as a percentage in an ongoing notification, and at
 * the end the system installer opens on a content URI. checkUpdateInfo is the entry point. The
 * download, progress and install steps share the notification manager, builder and remote views
 * that downloadApk creates, so showProgress and installApk only work after it has run. Results
 * from the download thread are posted to a main-looper handler before they touch the notification
 * or start activities.
 */
package com.ixlaren.abb.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import com.ixlaren.abb.R;

/**
 * 版本更新：提示更新，下载新版本安装包（通知栏显示进度）后安装
 */
public class UpdateManager {
	/**
	 * A fixed id makes every progress update replace the same notification, and lets a failed
	 * download cancel it.
	 */
	private static final int NOTIFY_ID = 1001;
	private static final String CHANNEL_ID = "update";

	private Context mContext;
	/** 更新说明，空时用默认提示 */
	private String updateMsg;
	/** 安装包地址 */
	private String apkUrl;
	/** 中止下载 */
	private boolean interceptFlag;

	private NotificationManager notificationManager;
	private Notification.Builder builder;
	private RemoteViews remoteViews;
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String updateMsg, String apkUrl, boolean interceptFlag) {
		this.mContext = context;
		this.updateMsg = updateMsg;
		this.apkUrl = apkUrl;
		this.interceptFlag = interceptFlag;
	}

	/**
	 * 提示更新
	 * @param type 1 普通更新，2 强制更新（不更新则退出应用）
	 */
	public void checkUpdateInfo(final int type) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle(R.string.updatetitle);
		// An empty message falls back to the string resource. A null updateMsg does not equal the
		// empty string, so it is passed on unchanged.
		dialog.setMessage("".equals(updateMsg) ? mContext.getString(R.string.updateMsg) : updateMsg);
		// Type 2 makes the dialog non-cancelable, so back or outside taps cannot close it and the
		// user must pick install or exit.
		dialog.setCancelable(type != 2);
		dialog.setPositiveButton(R.string.confirm_install, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				d.dismiss();
				downloadApk();
			}
		});
		dialog.setNegativeButton(type == 2 ? R.string.app_exit : R.string.later,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.dismiss();
						// Exiting finishes the context only when it is an Activity; with any other
						// context the forced dialog just closes.
						if (type == 2 && mContext instanceof Activity) {
							((Activity) mContext).finish();
						}
					}
				});
		dialog.show();
	}

	private void downloadApk() {
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist from API 26 on; older releases build the notification
		// without a channel.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					mContext.getString(R.string.updatetitle), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(mContext, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(mContext);
		}
		remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_item);
		remoteViews.setTextViewText(R.id.notificationTitle, mContext.getString(R.string.app_name));
		builder.setSmallIcon(R.drawable.update).setContent(remoteViews).setOngoing(true);
		showProgress(0);
		final File apkFile = ApkProvider.apkFile(mContext);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[8192];
					int count = 0;
					int lastProgress = 0;
					int numread;
					// The loop ends at end of stream, when read returns -1, or once interceptFlag
					// is true.
					while (!interceptFlag && (numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
						count += numread;
						// The long product avoids int overflow on large files: 5,000,000 of
						// 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25. An unknown length
						// of -1 keeps progress at 0. Posting only when the value changes limits
						// updates to about one per percent.
						final int progress = length > 0 ? (int) (count * 100L / length) : 0;
						if (progress != lastProgress) {
							lastProgress = progress;
							handler.post(new Runnable() {
								@Override
								public void run() {
									showProgress(progress);
								}
							});
						}
					}
					fos.close();
					is.close();
					// When the download is stopped, the partial file stays on disk and no install
					// is offered.
					if (!interceptFlag) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								installApk(apkFile);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On any failure the progress notification is removed; the user sees no other
					// message.
					notificationManager.cancel(NOTIFY_ID);
				}
			}
		}).start();
	}

	private void showProgress(int progress) {
		remoteViews.setTextViewText(R.id.notificationPercent, progress + "%");
		remoteViews.setProgressBar(R.id.notificationProgress, 100, progress, false);
		notificationManager.notify(NOTIFY_ID, builder.build());
	}

	/** 下载完成：通知栏点击安装，并打开安装界面 */
	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The authority is the package name plus ".apk", and the path is only the file name, which
		// ApkProvider ignores. The read-permission flag lets the installer open the file. NEW_TASK
		// is needed when mContext is not an Activity.
		intent.setDataAndType(Uri.parse("content://" + mContext.getPackageName() + ".apk/" + apkFile.getName()),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		remoteViews.setTextViewText(R.id.notificationTitle, mContext.getString(R.string.confirm_install_hint));
		builder.setOngoing(false).setAutoCancel(true).setContentIntent(
				PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		// The final notification is no longer ongoing and cancels itself when tapped. Tapping it
		// reopens the installer with the same intent.
		showProgress(100);
		mContext.startActivity(intent);
	}
}

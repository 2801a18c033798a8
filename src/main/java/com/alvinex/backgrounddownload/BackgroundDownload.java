/*
 * Gives the app a static front end to a bound download service. start asks for notification and
 * foreground-service permissions, binds the service at application level with the path of a
 * download list, and keeps the bound instance in a static field once it connects. The getters read
 * progress and errors from that instance, and return 0, null or false until it connects. A
 * lifecycle callback, registered once, shows the progress as a foreground notification when an
 * activity pauses during an unfinished download, and removes it when an activity resumes.
 */
package com.alvinex.backgrounddownload;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

// 后台多线程下载
public class BackgroundDownload {
	/**
	 * Keeps the notification visible only while the app is out of view, since every activity
	 * transition passes through these callbacks.
	 */
	static class Callbacks implements Application.ActivityLifecycleCallbacks {
		/**
		 * Locks on the service object, the same monitor the service holds while it updates the
		 * notification, so removal never interleaves with an update. Clearing the builder also
		 * makes later progress updates skip drawing until initNotification rebuilds it.
		 */
		void cancelNotification() {
			if(m_Service != null) {
				synchronized (m_Service) {
					m_Service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
					BackgroundDownloadService.cancelNotification();
				}
			}
			else {
				BackgroundDownloadService.cancelNotification();
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {				
		}
		@Override
		public void onActivityDestroyed(Activity activity) {
			// Keeps the foreground notification while batches remain, so the download goes on after
			// the user backs out of the app.
			if(m_Service == null || m_Service.isDone())
				cancelNotification();
		}
		@Override
		public void onActivityPaused(Activity activity) {
			// Promotes the service to the foreground with a progress notification, so downloading
			// can go on while the app is in the background.
			if(m_Service != null && !m_Service.isDone()) 
				synchronized (m_Service) {
					m_Service.initNotification(activity);					
				}
		}
		@Override
		public void onActivityResumed(Activity activity) {
			// Any activity that comes back to the front hides the notification, even in the middle
			// of a download.
			cancelNotification();
		}
		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		}
		@Override
		public void onActivityStarted(Activity activity) {
		}
		@Override
		public void onActivityStopped(Activity activity) {
		}
	}

	/**
	 * Set when the binding connects and cleared on a restart; it is also null before the first
	 * connection.
	 */
	static BackgroundDownloadService m_Service;
	static boolean m_Paused;
	static Callbacks m_Callbacks;
	static ServiceConnection m_Connection;
	
	//已下载的字节数
	public static long getDownloadedBytes() {
		return m_Service != null ? m_Service.getDownloadedBytes() : 0;
	}

	public static String getError() {
		return m_Service != null ? m_Service.getError() : null;
	}

	public static boolean isDone() {
		return m_Service != null && m_Service.isDone();
	}

	public static boolean isError() {
		String error = getError();
		return error != null && !error.isEmpty();
	}

	public static boolean isPaused() {
		return m_Paused;
	}

	/**
	 * Requests the missing permissions without waiting for the answer, so start binds the service
	 * whatever the user chooses.
	 */
	static void requestPermission(Activity activity) {
		ArrayList<String> permissions = new ArrayList<String>();
		//Android 13 及以上发送通知需要这个权限
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if(activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
					PackageManager.PERMISSION_GRANTED)
				permissions.add(Manifest.permission.POST_NOTIFICATIONS);
		}
		//声明权限；<uses-permission android:name="android.permission.FOREGROUND_SERVICE_DATA_SYNC" />
		//让APP在退到后台后下载依然在运行
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			if(activity.checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC) !=
					PackageManager.PERMISSION_GRANTED)
				permissions.add(Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC);
		}
		if(permissions.size() > 0) {
			String[] permission = new String[permissions.size()];
			permissions.toArray(permission);
			activity.requestPermissions(permission, 860614);
		}
	}

	/**
	 * 设置最大任务数、网络异常后重试的次数和重试间隔
	 */
	public static void setDownloadConfig(int maxTaskCount, int retryCount, int retryIntervalMS) {
		// maxTaskCount is read when worker tasks are created, so a change applies to the next
		// start.
		BackgroundDownloadService.maxTaskCount = maxTaskCount;
		BackgroundDownloadService.retryCount = retryCount;
		BackgroundDownloadService.retryIntervalMS = retryIntervalMS;
	}
	
	/**
	 * 设置正在下载字段
	 * 设置下载完成的字段
	 * 设置下载失败的字段
	 */
	public static void setNotificationText(String downloadingText, String downloadCompletedText,
			String downloadFailedText) {
		BackgroundDownloadService.downloadingText = downloadingText;
		BackgroundDownloadService.downloadCompletedText = downloadCompletedText;
		BackgroundDownloadService.downloadFailedText = downloadFailedText;
	}

	public static void setPaused(boolean value) {
		m_Paused = value;
	}
	
	/**
	 * 开始下载
	 */

	public static void start(Activity activity, String downloadFilesPath) {
		requestPermission(activity);
		
		// One connection object is kept, so the later unbindService call names the same object
		// that was bound.
		if(m_Connection == null) {
			m_Connection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder binder) {
					m_Service = ((BackgroundDownloadService.ServiceBinder) binder).getService();
				}
				@Override
				public void onServiceDisconnected(ComponentName name) {		
				}				
			};
		}
		// Starting again stops an unfinished previous service and unbinds it, so the getters
		// report nothing until the new binding connects. The binding belongs to the application,
		// so a start from another activity can end it and it outlives the activity that made it.
		if(m_Service != null) {
			if(!m_Service.isDone())
				m_Service.stopSelf();
			activity.getApplication().unbindService(m_Connection);
			m_Service = null;
		}
		// The callbacks are registered only once, however many times start is called.
		if(m_Callbacks == null) {
			m_Callbacks = new Callbacks();
			activity.getApplication().registerActivityLifecycleCallbacks(m_Callbacks);
		}
		Intent intent = new Intent(activity, BackgroundDownloadService.class);
		intent.putExtra(BackgroundDownloadService.DOWNLOAD_FILES_PATH, downloadFilesPath);
		activity.getApplication().bindService(intent, m_Connection, Context.BIND_AUTO_CREATE);
	}
}

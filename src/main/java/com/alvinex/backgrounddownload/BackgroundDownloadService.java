/*
 * Runs a download list on a background thread. The bind intent carries the list's path; run reads
 * and deletes that list, sorts its entries and groups contiguous byte ranges of one URL into
 * batches, then starts up to maxTaskCount HttpDownloader workers. Workers report bytes through
 * onDownload and completion through onDownloadDone, both synchronized on the service, and the
 * service hands each finished worker the next unclaimed batch. The service counts as done when the
 * number of finished batches equals the batch count; it then turns the notification into a final
 * completed or failed message and stops itself. Notification state is static and shared with the
 * facade, which builds and clears it.
 */
package com.alvinex.backgrounddownload;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class BackgroundDownloadService extends Service implements Runnable {
	private static final String CHANNEL_ID = "BackgroundDownload";
	private static final String CHANNEL_NAME = "BackgroundDownload";
	static final String DOWNLOAD_FILES_PATH = "downloadFilesPath";
	private static final long KB = 1024;
	private static final long MB = 1024 * 1024;
	/**
	 * One ID serves both startForeground and notify, so every update replaces the same
	 * notification.
	 */
	private static final int NOTIFICATION_ID = 614;
	private static final String TAG = "BackgroundDownload";

	static String downloadCompletedText = "Download completed";
	static String downloadFailedText = "Download Failed";
	static String downloadingText = "Downloading...";
	static int maxTaskCount =8;
	static int retryCount =4;
	static int retryIntervalMS = 100;

	/**
	 * Static so the facade can clear it; a null builder means no notification is drawn.
	 */
	private static Notification.Builder m_NotificationBuilder;
	private static NotificationManager m_NotificationManager;
	private static boolean m_NotificationShown;
	static void cancelNotification() {
		if(m_NotificationManager != null)  {
			if(m_NotificationShown) {
				m_NotificationManager.cancel(NOTIFICATION_ID);
				m_NotificationShown = false;
			}
			m_NotificationBuilder = null;
		}
	}

	private String m_DownloadFilesPath;

	private HttpDownloader[] m_Tasks;
	private ArrayList<DownloadBatch> m_Batches = new ArrayList<DownloadBatch>();
	private int m_NextTask;
	private int m_DownloadedTask;
	private String m_Error;
	private long m_TotalBytes;
	private String m_TotalBytesStr;
	private long m_DownloadedBytes;//下载过程中已经下载了多大的数据
	/**
	 * Byte count and time at the last speed sample, used by onDownload to average the speed over
	 * at least one second.
	 */
	private long m_LastDownloadedBytes;
	private long m_LastDownloadMillis;
	private String m_DownloadSpeedStr;

	ServiceBinder m_Binder = new ServiceBinder();
	class ServiceBinder extends Binder {
		public BackgroundDownloadService getService() {
			return BackgroundDownloadService.this;
		}
	}

	private void createMessageNotificationChannel() {
		if(m_NotificationManager != null)
			return;
		m_NotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// The channel has no sound, so frequent progress updates stay silent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(
					CHANNEL_ID, CHANNEL_NAME,
					NotificationManager.IMPORTANCE_DEFAULT);
			channel.setSound(null, null);
			m_NotificationManager.createNotificationChannel(channel);
		}
	}

	private void download(HttpDownloader task) {
		// Once every batch is claimed, a worker gets nothing more. m_NextTask is only changed
		// while the service lock is held.
		if(m_NextTask >= m_Batches.size())
			return;
		task.start(m_Batches.get(m_NextTask++));
	}

	private void initBatches(List<DownloadFile> files) {
		int count = files.size();
		DownloadBatch batch = new DownloadBatch();
		// Walks the sorted list and skips entries whose range is already complete (from past to).
		// It closes the current batch whenever the next entry has another URL or does not begin
		// right after this one: u[0-99] and u[100-199] share a batch, while u[0-99] and u[150-199]
		// do not. The last entry is handled after the loop because it has no successor.
		for(int i = 0; i < count - 1; i++) {
			DownloadFile f = files.get(i);
			if(f.from <= f.to) {
				batch.addFile(f);
				DownloadFile next = files.get(i + 1);
				// 同一个URL，并且文件段是连续的
				if(!f.url.equals(next.url) || f.to + 1 != next.from) {
					m_Batches.add(batch);
					batch = new DownloadBatch();
				}
			}
		}
		DownloadFile f = files.get(count - 1);
		if(f.from <= f.to)
			batch.addFile(f);
		if(batch.files.size() > 0)
			m_Batches.add(batch);
	}

	private List<DownloadFile> initFiles() {
		List<DownloadFile> files;
		try {
			files = new ArrayList<DownloadFile>();
			File listFile = new File(m_DownloadFilesPath);
			Scanner scanner = new Scanner(listFile);
			try {
				// The first two lines are skipped as a header.
				scanner.nextLine();		
				scanner.nextLine();
				while(scanner.hasNext()) {
					files.add(new DownloadFile(scanner.nextLine()));
				}
			}
			finally {
				scanner.close();
			}
			// The list file is deleted only after a successful read.
			listFile.delete();
		}
		catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			m_Error = e.getMessage();
			return null;
		}
		int count = files.size();
		if(count == 0)
			return null;
		long downloadedBytes = 0;
		for (int i = 0; i < count; i++) {
			DownloadFile f = files.get(i);
			// from was moved forward by currentSize during parsing, so this adds the full range
			// size. For from 40, to 99 and currentSize 40, it adds 100 to the total, and 40 counts
			// as downloaded.
			m_TotalBytes += f.to - (f.from - f.currentSize) + 1;
			downloadedBytes += f.currentSize;
		}
		m_DownloadedBytes = downloadedBytes;
		// Nothing is left to fetch, so run marks the job done with no batches.
		if(m_TotalBytes == m_DownloadedBytes)
			return null;
		m_TotalBytesStr = toMB(m_TotalBytes);
		// Sorting by URL, ignoring case, and then by start byte puts the ranges of one URL side by
		// side for batching.
		files.sort((f1, f2) -> {
			int r = String.CASE_INSENSITIVE_ORDER.compare(f1.url, f2.url);
			return r != 0 ? r : Integer.compare(f1.from, f2.from);
		});
		return files;
	}

	private void initTasks() {
		int count = Math.min(m_Batches.size(), maxTaskCount);
		m_Tasks = new HttpDownloader[count];
		for (int i = 0; i < count; i++) {
			m_Tasks[i] = new HttpDownloader(this);
		}
		m_NextTask = m_DownloadedTask = 0;
		m_LastDownloadedBytes = m_DownloadedBytes;
		m_LastDownloadMillis = System.currentTimeMillis();
		m_DownloadSpeedStr = "0KB";
	}

	private void showNotification(boolean foreground) {
		//通知尚未初始化时不显示
		if(m_NotificationBuilder == null) 
			return;
		String downloadSizeStr = toMB(m_DownloadedBytes);
		if(isDone()) {
			m_DownloadSpeedStr = "0KB";
			m_NotificationBuilder.setContentTitle(isError() ? downloadFailedText : downloadCompletedText);
		}
		if(m_TotalBytes > 0) {
			m_NotificationBuilder.setContentText(String.format("%s %s/%s", m_DownloadSpeedStr, 
					downloadSizeStr, m_TotalBytesStr));
			// Progress uses a 0-1000 scale, so 25MB of 100MB gives 250.
			int value = (int)(m_DownloadedBytes * 1000 / m_TotalBytes);
			m_NotificationBuilder.setProgress(1000, value, false);
		}
		else
			m_NotificationBuilder.setContentText(String.format("%s %s", m_DownloadSpeedStr, downloadSizeStr));
		m_NotificationShown = true;
		//通知的内容被生成
		Notification notification = m_NotificationBuilder.build();
		//前台模式下以前台服务显示通知，Android 10 及以上带数据同步类型
		if(foreground) {
			// The typed call is tried only on Android 10 and later with the data-sync permission
			// granted; if it throws, the untyped form is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
					&& checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC) ==
					PackageManager.PERMISSION_GRANTED) {
				try {
					startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
				} catch (Exception e) {
					startForeground(NOTIFICATION_ID, notification);
				}
			} else {
				startForeground(NOTIFICATION_ID, notification);
			}
		}else
			m_NotificationManager.notify(NOTIFICATION_ID, notification);
	}

	private void startDownload(Intent intent) {
		m_DownloadFilesPath = intent.getStringExtra(DOWNLOAD_FILES_PATH);
		m_Batches.clear();
		// -1 keeps isDone false while the worker thread reads the list, because the batch list
		// stays empty until then.
		m_DownloadedTask = -1;
		m_DownloadedBytes = m_TotalBytes = 0;
		m_Error = null;
		new Thread(this).start();
	}

	private static String toMB(long value) {
		return String.format("%.2fMB", (double)value / MB);
	}

	//将批次信息写入 Batches.md
	void saveBatches() {
		// Writes each batch's URL and byte range, with its files indented beneath, into Batches.md
		// in the app's external Downloads folder and replaces any old copy. Failures are only
		// logged.
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < m_Batches.size(); i++) {
			DownloadBatch b = m_Batches.get(i);
			sb.append(i + 1).append(". ").append(b.getUrl()).append("[")
			.append(b.getFrom()).append("-").append(b.getTo()).append("]\n");
			for(int j = 0; j < b.files.size(); j++) {
				DownloadFile df = b.getFile(j);
				sb.append("    ").append(j + 1).append(". ").append(df.path).append("[")
				.append(df.from).append("-").append(df.to).append("]\n");				
			}
		}
		try {
			File downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			String logFilesPath = downloadDir.getPath() + "/Batches.md";
			File file = new File(logFilesPath);
			if(file.exists())
				file.delete();
			FileOutputStream fos = new FileOutputStream(logFilesPath);
			fos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
			fos.close();
		}
		catch(Exception e){
			Log.e(TAG, e.getMessage());
		}
	}

	long getDownloadedBytes() {
		return m_DownloadedBytes;
	}

	String getError() {
		return m_Error;
	}
	//初始化通知并以前台服务显示
	void initNotification(Activity activity) {
		// Below Android 8 no builder is made, so showNotification draws nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createMessageNotificationChannel();
			if(m_NotificationBuilder == null) {
				//下载进度条的初始化
				m_NotificationBuilder = new Notification.Builder(this, CHANNEL_ID);
				//设置小图标和标题
				m_NotificationBuilder.setSmallIcon(getApplicationInfo().icon);
				m_NotificationBuilder.setContentTitle(downloadingText);
				//用户为了避免在稍后处理时误操作而在通知所在栏上轻扫它，或者使用“清楚”按钮,当参数为true的时候是不会被清除掉的
				m_NotificationBuilder.setOngoing(true);
				//在当前通知被触发后将其取消
				m_NotificationBuilder.setAutoCancel(true);
				//点击通知时回到当前的Activity
				Intent intent = new Intent(this, activity.getClass());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Android 12 and later require a mutability flag on a PendingIntent, hence
				// FLAG_IMMUTABLE there.
				PendingIntent pi = PendingIntent.getActivity(this, 0, intent,
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.S?
								PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
				m_NotificationBuilder.setContentIntent(pi);
			}
		}
		//以前台服务方式显示通知，使应用退到后台后仍可继续下载
		showNotification(true);
	}
	//文件是否下载完毕
	boolean isDone() {
		return m_DownloadedTask == m_Batches.size();
	}

	boolean isError() {
		return m_Error != null && !m_Error.isEmpty();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind resets the counters and starts a new thread to read the list.
		startDownload(intent);
		return m_Binder;
	}

	void onDownload(HttpDownloader task, int downloaded) {
		synchronized(this) {
			m_DownloadedBytes += downloaded;
			long now = System.currentTimeMillis();
			long deltaMS = now - m_LastDownloadMillis;
			// Speed is recomputed at most once a second. For example, 2,048,000 bytes over 2000 ms
			// gives 1,024,000 B/s, shown as 1000KB/S.
			if(deltaMS >= 1000){
				long deltaBytes = m_DownloadedBytes - m_LastDownloadedBytes;
				long speed = (deltaBytes * 1000) / deltaMS;//speed为下载的速度
				m_LastDownloadedBytes = m_DownloadedBytes;
				m_LastDownloadMillis = now;
				m_DownloadSpeedStr = String.format("%dKB/S", speed / KB);
			}
			showNotification(false);
		}
	}
	/*处理下载正常的时候和下载异常的时候比如下载失败或是网络获取不到的时候*/
	void onDownloadDone(HttpDownloader task) {
		synchronized (this) {
			if(task.isError())
				m_Error = task.getError();
			m_DownloadedTask++;
			download(task);
			//下载完毕或者下载出现异常就会刷新通知信息，并且结束前台服务
			if(isDone()) {
				// Keeps the notification, which the line below turns into the final one.
				stopForeground(Service.STOP_FOREGROUND_DETACH);
				showNotification(false);
				m_Tasks = null;
				stopSelf();
			}
		}
	}

	@Override
	public void run() {
		// Runs on the thread started by startDownload. A null list sets the finished count to 0,
		// which equals the empty batch count and makes isDone true.
		List<DownloadFile> files = initFiles();
		if(files == null) {
			m_DownloadedTask = 0;
			return;
		}
		initBatches(files);
		initTasks();
		// 启动前 maxTaskCount 个任务
		// Holds the lock that onDownloadDone takes, so a worker that finishes early waits until
		// every worker has its first batch.
		synchronized (this) {
			for (int i = 0; i < m_Tasks.length; i++) {
				download(m_Tasks[i]);
			}
		}
	}

}

/*
 * Fetches one batch of byte ranges from a URL and writes them into the batch's files, on its own
 * thread. start stores the batch, clears the old error and starts a thread that runs run(). run
 * retries fetch after network failures. m_Position is the only progress state and survives between
 * attempts, so each retry asks only for what is still missing. Each chunk written is reported
 * through onDownload, and onDownloadDone is called exactly once per start, whether the batch
 * succeeded or failed.
 */
package com.alvinex.backgrounddownload;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Worker of BackgroundDownloadService. Each start fetches one batch on a thread of its own with one
 * Range request and writes every segment into its file; the service hands the worker the next batch
 * from onDownloadDone.
 */
class HttpDownloader implements Runnable {
	private static final int BUFFER_SIZE = 64 * 1024;
	private static final int TIMEOUT_MS = 15000;
	private static final String TAG = "BackgroundDownload";

	private BackgroundDownloadService m_Service;
	private DownloadBatch m_Batch;
	/**
	 * Null or empty means success. It is set only when the last retry has failed.
	 */
	private String m_Error;
	//下一个要下载的字节在URL中的位置
	private long m_Position;

	HttpDownloader(BackgroundDownloadService service) {
		m_Service = service;
	}

	String getError() {
		return m_Error;
	}

	boolean isError() {
		return m_Error != null && !m_Error.isEmpty();
	}

	void start(DownloadBatch batch) {
		m_Batch = batch;
		// Cleared here so a failure from the previous batch is not reported for this one.
		m_Error = null;
		new Thread(this).start();
	}

	/**
	 * Fetches from m_Position to the batch's end. A segment's file holds the url's bytes from
	 * from - currentSize on, so the byte at m_Position goes to m_Position - (from - currentSize).
	 */
	private void fetch() throws IOException, InterruptedException {
		HttpURLConnection conn = (HttpURLConnection)new URL(m_Batch.getUrl()).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		// HTTP ranges include both ends, so this asks for every byte from m_Position through
		// getTo().
		conn.setRequestProperty("Range", "bytes=" + m_Position + "-" + m_Batch.getTo());
		try {
			int code = conn.getResponseCode();
			// Only 206 is accepted. A 200 would mean the server sent the whole resource from byte
			// 0, which the offset arithmetic below cannot place, so it is treated as a failure and
			// retried.
			if(code != HttpURLConnection.HTTP_PARTIAL)
				throw new IOException("HTTP " + code + " " + m_Batch.getUrl());
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			// The response is one continuous stream, so each file takes the bytes that directly
			// follow the previous one. The segments must therefore come in list order, with each
			// from following the previous to.
			for(int i = 0; i < m_Batch.files.size(); i++) {
				DownloadFile f = m_Batch.getFile(i);
				// Segments that were finished before a retry are skipped.
				if(m_Position > f.to)
					continue;
				File file = new File(f.path);
				File dir = file.getParentFile();
				if(dir != null)
					dir.mkdirs();
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				try {
					// For example, with from=1000, currentSize=200 and m_Position=1000, the offset
					// is 200, just after the 200 bytes already in the file.
					raf.seek(m_Position - (f.from - f.currentSize));
					while(m_Position <= f.to) {
						while(BackgroundDownload.isPaused())
							Thread.sleep(100);
						// The read is capped so that it never runs past this segment. With to=1999
						// and m_Position=1990, at most 10 bytes are read.
						int n = in.read(buffer, 0, (int)Math.min(BUFFER_SIZE, f.to - m_Position + 1));
						if(n < 0)
							throw new IOException("Unexpected end of " + m_Batch.getUrl());
						raf.write(buffer, 0, n);
						m_Position += n;
						m_Service.onDownload(this, n);
					}
				}
				finally {
					raf.close();
				}
			}
			in.close();
		}
		finally {
			conn.disconnect();
		}
	}

	@Override
	public void run() {
		// This is set once, before the retry loop, so a failed attempt resumes where the last one
		// stopped instead of starting over.
		m_Position = m_Batch.getFrom();
		// 网络异常后从中断处继续，最多重试 retryCount 次
		for(int retry = 0; ; retry++) {
			try {
				// The first attempt starts at once. Attempts in total are retryCount + 1.
				if(retry > 0)
					Thread.sleep(BackgroundDownloadService.retryIntervalMS);
				fetch();
				break;
			}
			catch(Exception e) {
				Log.w(TAG, e.toString());
				if(retry >= BackgroundDownloadService.retryCount) {
					m_Error = e.getMessage() != null ? e.getMessage() : e.toString();
					break;
				}
			}
		}
		m_Service.onDownloadDone(this);
	}
}

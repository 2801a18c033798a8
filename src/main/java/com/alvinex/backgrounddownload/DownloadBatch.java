/*
 * Holds a run of file entries that share one URL and have back-to-back byte ranges. from, to and
 * url are read from the first or last entry, so each of them needs a non-empty list.
 */
package com.alvinex.backgrounddownload;

import java.util.ArrayList;

class DownloadBatch {
	ArrayList<DownloadFile> files = new ArrayList<DownloadFile>();

	void addFile(DownloadFile file) {
		files.add(file);
	}

	void clearFiles() {
		files.clear();
	}

	DownloadFile getFile(int index) {
		return files.get(index);
	}

	int getFrom() {
		return files.get(0).from;
	}

	// 返回最后一个文件段的结束字节
	int getTo() {
		return files.get(files.size() - 1).to;
	}

	String getUrl() {
		return files.get(0).url;
	}
}

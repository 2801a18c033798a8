/*
 * Parses one '|'-separated line of the download list into a file entry. The shared static cursor
 * starts at 1, which skips the first character, and getNextItem returns the rest of the line once
 * no separator is left.
 */
package com.alvinex.backgrounddownload;

import java.io.File;

class DownloadFile {
/*
		path：文件的本地磁盘路径
		from：起始字节数
		to：结束字节数
		url：网址
		hash：哈希值
		currentSize：当前下载的文件大小
*/
	String name;
	String path;
	String url;
	int from;
	int to;
	String hash;
	int currentSize;	

	public DownloadFile(String item) {
		index[0] = 1;
		name = getNextItem(item, index);
		path = getNextItem(item, index);
		url = getNextItem(item, index);
		from = Integer.parseInt(getNextItem(item, index));
		to = Integer.parseInt(getNextItem(item, index));
		hash = getNextItem(item, index);
		currentSize = Integer.parseInt(getNextItem(item, index));
		// from now marks the first missing byte: from 0 with currentSize 40 gives 40.
		from += currentSize;
	}
	
	static int[] index = new int[1];
	
	static int getFileLength(String filesPath) {
		File file = new File(filesPath);
		return file.exists() ? (int)file.length() : 0;
	}
	
	static String getNextItem(String data, int[] index) {
		int i = data.indexOf('|', index[0]);
		if(i != -1) {
			String item = data.substring(index[0], i);
			index[0] = i + 1;
			return item;
		}
		return data.substring(index[0]);
	}
}

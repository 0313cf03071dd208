/*
 * Filename filter that accepts .mp4 files and files ending in the given suffix, for
 * listFilesBySuffix.
 */
package com.syvovio.infosec.safecamera.media;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 文件过滤器, 返回视频文件及指定后缀的文件
 */
class MediaNameFilter implements FilenameFilter{
	
	private final String suffix;
	
	MediaNameFilter(String suffix) {
        this.suffix = suffix;
    }

	/**
	 * Each accepting branch returns true.
	 */
	public boolean accept(File dir, String name) {
		if (name.endsWith(".mp4")) {//返回视频
			return name.endsWith(".mp4");
		}else if (name.endsWith(suffix)) {//返回指定后缀的文件
			return name.endsWith(suffix);
		}
		return false;
    }
}

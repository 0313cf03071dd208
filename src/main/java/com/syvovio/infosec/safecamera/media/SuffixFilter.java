/*
 * Filename filter that accepts only names ending in the given suffix, for mapFilesByName, with no
 * extra .mp4 rule.
 */
package com.syvovio.infosec.safecamera.media;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 按后缀过滤文件名
 */
class SuffixFilter implements FilenameFilter{
	
	private final String suffix;
	
	SuffixFilter(String suffix) {
        this.suffix = suffix;
    }

	public boolean accept(File dir, String name) {
		
		if (name.endsWith(suffix)) {
			return name.endsWith(suffix);
		}
		return false;
		
    }

}

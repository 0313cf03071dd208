/*
 * Orders Files by last-modified time for sortByModified; with reverse false, newer files come
 * first.
 */
package com.syvovio.infosec.safecamera.media;

import java.io.File;
import java.util.Comparator;

/**
 * 按文件修改时间排序, reverse为false时较新的文件在前
 */
class ModifiedComparator implements Comparator {
    
	private final boolean reverse;

    ModifiedComparator(boolean reverse) {
        this.reverse = reverse;
    }
    
    public int compareModified(File f1, File f2) {
        long diff = f1.lastModified() -  f2.lastModified();
        // Only the sign of the long difference is used, so large time gaps cannot overflow an int
        // result.
        if (diff > 0)
            return reverse ? 1 : -1; 
        else if (diff == 0)
            return 0;
        else
            return reverse ? -1 : 1; 
    }

    public int compare(Object object1, Object object2) {
        return compareModified((File)object1, (File)object2);
    }

}

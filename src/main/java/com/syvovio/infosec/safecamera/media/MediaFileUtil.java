/*
 * Manages the app's photo and video files on device storage. Folder paths come from the "Settings"
 * preferences through getFolderPath. The listing helpers filter with MediaNameFilter or
 * SuffixFilter and sort newest first with ModifiedComparator. Thumbnails are JPEGs in the cache
 * directory, named after the original path with each "/" turned into "@" and ".jpg" added;
 * mapFilesByName, fromThumbName and deleteMedia reverse that mapping. deleteMedia also removes
 * MediaStore rows and their system thumbnails, and toThumbPath and toOriginalPath convert between
 * an original name and one marked with i or m.
 */
package com.syvovio.infosec.safecamera.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.util.Log;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MediaFileUtil {
	
	
	/**
	 * Takes the retriever's default frame of the video and scales and crops it to width by height;
	 * it returns null when the source cannot be opened or gives no frame.
	 */
	public static Bitmap videoThumbnail(String filePath, int width, int height) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime();
		}
		catch(IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (RuntimeException e) {
			e.printStackTrace();
		}
		finally {
			try {
				retriever.release();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (bitmap != null) {
			// OPTIONS_RECYCLE_INPUT recycles the full-size frame once the thumbnail is made.
			return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return null;
	}

	
	
	/**
	 * pathType 0 gives external storage/app name/user; 1 gives the saved custom folder; 2 gives
	 * the cache directory (external when media is mounted, else internal)/user; 3 gives external
	 * storage/app name/temp. Any other value is logged and gives null.
	 */
	public static String getFolderPath(Context context, int pathType) {

		SharedPreferences settings = context.getSharedPreferences("Settings",Context.MODE_PRIVATE);
		String folderPath;
		StringBuilder builder = new StringBuilder();
		builder.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(context.getString(R.string.app_name)).append(File.separator);
		switch (pathType) {
			case 0://应用目录下的用户目录
				// StringBuilder appends a missing user as the text null, so this case never yields
				// null.
				folderPath = builder.append(settings.getString("user", null)).toString();
				break;
			case 1://自定义目录
				// Null when no custom folder has been saved.
				folderPath = settings.getString("folder", null);
				break;
			case 2://缩略图文件夹
				String dirType = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir().toString(): context.getCacheDir().toString();
	
				// Null when no user is saved, unlike case 0.
				folderPath = settings.getString("user", null) != null ? dirType + File.separator + settings.getString("user", null): null;
				break;
			case 3://临时目录
				folderPath = builder.append("temp").toString();
				break;
			default:
				Log.e("FileOperateUtil", "error，获取文件夹路径失败");
				folderPath = null;
		}
		return folderPath;
	}

	public static String generateFileName(String format) {
		//生成以时间和随机数命名的文件名
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		
		// Math.random() * 8999 + 1000 truncates to 1000..9998; for example 0.5 gives 5499.
		String currentDateandTime = formatter.format(new Date()) + "_" + (int)((Math.random()) * 8999 + 1000);
		// The extension works with or without its dot: "jpg" and ".jpg" both end the name in .jpg.
		if (!format.startsWith(".")) {
			format = "." + format;
		}
		return currentDateandTime + format;
		
	}

	//获取图像或视频文件路径列表
	public static ArrayList listThumbnailPaths(int pathType, Context context) {
		// Each entry is a HashMap with the single key path holding an absolute file path, which is
		// the shape createThumbnails reads.
		ArrayList pathList = new ArrayList();
		
		List<File> thumbFiles;
		String folderPath = getFolderPath(context, pathType);
		
		// MediaNameFilter also lets .mp4 files through alongside .jpg.
		// With no such folder saved (no user, no custom folder) nothing is listed.
		thumbFiles = folderPath == null ? null : listFilesInDirBySuffix(folderPath,".jpg","video");
		
		if (thumbFiles != null) {
			if (thumbFiles.size() > 0) {
				for(File file : thumbFiles){
					
					String path = file.getAbsolutePath();
					HashMap<String, String> itemMap = new HashMap<String, String>();
					itemMap.put("path", path);
					pathList.add(itemMap);
				}
			}
		}
		// An empty result comes back as null, not as an empty list, so callers must check for
		// null.
		if (pathList == null || pathList.size() <= 0) {
			pathList = null;
		}
		return pathList;
	}
	
	
	//以文件名还原出的原路径为键, 列出目录中的文件
	public static HashMap mapFilesByName(File directory, String suffix) {
		// Returns null for a missing or non-directory path, or when listing fails.
		if (directory == null || !directory.exists() || !directory.isDirectory()) {
			return null;
        }
        File[] files = directory.listFiles(new SuffixFilter(suffix));
        
        if (files == null) {
        	return null;
        }
        List fileList = new ArrayList(Arrays.asList(files));
        sortByModified(fileList, false);
        
        HashMap fileMap = new HashMap();
        for (Object object : fileList) {
        	String path = ((File) object).getPath();
        	String name = ((File) object).getName();
        	fileMap.put(name.substring(0,name.lastIndexOf(".")).replaceAll("@","/"), path);
		}
        return fileMap;
    }
	
	

	/**
	 * Lists files ending in suffix or in .mp4, most recently modified first. Returns null for a
	 * missing or non-directory path.
	 */
	public static List listFilesBySuffix(File directory, String suffix, String type) {
		if (directory == null || !directory.exists() || !directory.isDirectory()) {
			return null;
        }
		File[] files = directory.listFiles(new MediaNameFilter(suffix));
        
        List fileList = new ArrayList(Arrays.asList(files));
		
        sortByModified(fileList, false);
        return fileList;
		
	}
	
	/**
	 * Both wrappers only turn the path string into a File before delegating.
	 */
	public static List listFilesInDir(String path, String suffix) {

		return listFilesBySuffix(new File(path), suffix, null);
	}
	
	public static List listFilesInDirBySuffix(String path,String suffix,String type) {
		
		return listFilesBySuffix(new File(path), suffix, type);
	}
	//清除所有缩略图
	public static void clearThumbnails(Context context) {
		// Deletes the .jpg and .mp4 files in the user's cache subfolder (pathType 2); nothing
		// happens when no user is saved.
		String cacheDir = getFolderPath(context, 2);
		List<File> thumbList;
		if (cacheDir != null) {
			thumbList = listFilesInDir(cacheDir, ".jpg");
			if (thumbList != null && thumbList.size() > 0) {
				for (File thumb : thumbList) {
					thumb.delete();
				}
			}
		}
		
	}
	
	
	/**
	 * Writes bitmap for path as a quality-50 JPEG in the cache directory. After a write attempt
	 * the bitmap is recycled, so callers must not use it again. The early returns for a null path,
	 * a missing original or an existing thumbnail leave the bitmap untouched.
	 */
	public static void createThumbnail(String path, Bitmap bitmap, Context context) {
		
		File cacheDir;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			cacheDir=context.getExternalCacheDir();
		}else{
			cacheDir=context.getCacheDir();
		}
		if (path == null) {
			return;
		}
		Log.d("FileOperateUtil", "single thumb create...");
		if(!new File(path).exists())return;//原文件不存在时不创建缩略图
		
		String name = path.replaceAll("/", "@");
		name = cacheDir+File.separator+name+".jpg";
		File thumbnail = new File(name);
		// An existing thumbnail is never overwritten.
		if (thumbnail.exists()) {
			return;
		}
		if (bitmap != null) {
			try {
				OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(thumbnail));
				bitmap.compress(CompressFormat.JPEG, 50, outputStream);
				outputStream.flush();
				outputStream.close();
			}catch(Exception e) {
				Log.d("FileOperateUtil", e.toString());
			}
		}else {
			Log.e("FileOperateUtil", "error, create thumb failed");
		}
		
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
	}
	
	
	/**
	 * Builds a thumbnail for each entry's path value and skips entries whose original is missing
	 * or that already have a thumbnail. Videos are framed at 540x960 and images at 288x512.
	 */
	public static void createThumbnails(ArrayList pathArray, Context context) {
		File cacheDir=null;
		
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			cacheDir= context.getExternalCacheDir();
		}else{
			cacheDir=context.getCacheDir();
		}
		
		if (pathArray == null) {
			return;
		}
		Log.d("FileOperateUtil", "Thumb create...");
		Bitmap simpleBitmap = null;
		for (Object object : pathArray) {
			// Each element must be a HashMap, as built by listThumbnailPaths; any other type
			// throws ClassCastException.
			String path = (String) ((HashMap) object).get("path");
			if(!new File(path).exists()) {//原文件不存在时不创建缩略图
				simpleBitmap = null;
				continue;
			}
			String name = path.replaceAll("/", "@");
			name = cacheDir+File.separator+name+".jpg";
			File thumbnail = new File(name);
			if (thumbnail.exists()) {
				simpleBitmap = null;
				continue;
			}
			
			// Only the .mp4 ending selects the video path; every other file is decoded as an
			// image.
			if (path.endsWith(".mp4")) {
				simpleBitmap = videoThumbnail(path, 540, 960);
			}
			else {
				simpleBitmap = imageThumbnail(path, 288, 512);
			}
			
			
			if (simpleBitmap != null) {
				OutputStream outputStream;
				try {
					outputStream = new BufferedOutputStream(new FileOutputStream(thumbnail));
					simpleBitmap.compress(CompressFormat.JPEG, 50, outputStream);
					outputStream.flush();
					outputStream.close();
				} catch (Exception e) {
					Log.e("FileOperateUtil", e.toString());
				}
				
			}
			
		}
		
		
		// Skipped entries reset simpleBitmap to null, so this recycles only a bitmap made for the
		// last entry.
		if(simpleBitmap != null && !simpleBitmap.isRecycled()) {
			simpleBitmap.recycle();
			System.gc();
		}
	}
	
	
	/**
	 * With reverse false the most recently modified file comes first.
	 */
	public static void sortByModified(List list, boolean reverse) {
		Collections.sort(list, new ModifiedComparator(reverse));
    }
	
	//删除媒体文件
	public static boolean deleteMedia(String path, Context context) {
		// The method returns true only when both the media file and the last system thumbnail file
		// listed for it were deleted.
		boolean thumbResult = false;
		boolean mediaResult = false ;
		File cacheDir;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			cacheDir=context.getExternalCacheDir();
		}else{
			cacheDir=context.getCacheDir();
		}
		String originalDir =getFolderPath(context,2);
		
		if (path.contains(cacheDir.getPath())&& path.contains("@")) {//缩略图路径, 还原为原路径
				File file = new File(path);
			String name = file.getName();
			path = name.substring(0,name.lastIndexOf(".")).replaceAll("@", "/");
			file.delete();
		}else if(originalDir != null&& path.contains(cacheDir.getPath()+File.separator)){//缓存区正常删除
				File file = new File(path);
				String thumbPath = toThumbPath(getFolderPath(context, 0) + File.separator + file.getName());
				String name = path.replaceAll("/", "@");
				name = cacheDir+File.separator+name+".jpg";
				file = new File(name);
				file.delete();
				path = thumbPath;
		}else{//原路径正常删除
				// An original path: only its cache thumbnail is removed here, and the file itself
				// goes through the MediaStore steps below.
				String name = path.replaceAll("/", "@");
				name = cacheDir+File.separator+name+".jpg";
				File file = new File(name);
				file.delete();
			
			
		}
		
		ContentResolver resolver = context.getContentResolver();
		
		if (path.endsWith(".mp4")) {//删除媒体文件及缩略图
			String[] projections = { Video.Thumbnails.VIDEO_ID, Video.Thumbnails.DATA};
			String[] projection = { Video.Media._ID, Video.Media.DATA};
			// Stays 0 when MediaStore has no row for path, and the thumbnail query below then runs
			// with id 0.
			int imageId = 0;
			//删除视频资源
			Cursor cursor = resolver.query(Video.Media.EXTERNAL_CONTENT_URI, projection, Video.Media.DATA + "=?", new String[]{path}, null);
			if (cursor.moveToFirst()) {
				imageId = cursor.getInt(cursor.getColumnIndex(Video.Media._ID));
				
				File f =new File(path);
				mediaResult = f.delete();//删除媒体文件
				
				// The row is removed even when the file delete failed.
				resolver.delete(Video.Media.EXTERNAL_CONTENT_URI, Video.Media._ID + "=" + imageId, null);//数据库里删除条目
				if (!mediaResult)                                                          
					Log.e("FileOperateUtil", "error, delete video failed:" + path);
			}
			cursor.close();
			//删除缩略图
			cursor = resolver.query(Video.Thumbnails.EXTERNAL_CONTENT_URI , projections , Video.Thumbnails.VIDEO_ID + "=" + imageId , null , null);
			if (cursor.moveToFirst()) {
				do{
					String imagePath = cursor.getString(cursor.getColumnIndex(Video.Thumbnails.DATA));
					File image = new File(imagePath);
					
					thumbResult = image.delete();
					
					if (!thumbResult)
						Log.e("FileOperateUtil", "error, delete video thumb failed:" + imagePath);	
				}while(cursor.moveToNext());
				resolver.delete(Video.Thumbnails.EXTERNAL_CONTENT_URI, Video.Thumbnails.VIDEO_ID + "=" + imageId, null);
			}
			cursor.close();
			File file = new File(path);
			// Deletes the file even when MediaStore had no row for it, but mediaResult then stays
			// false.
			if(file.exists()){
				file.delete();
			}
			
		}
		else {  //删除图片（媒体文件及缩略图）
			String[] projections = { Images.Thumbnails.IMAGE_ID, Images.Thumbnails.DATA};
			String[] projection = { Images.Media._ID, Images.Media.DATA};
			int imageId = 0;
			
			Cursor cursor = resolver.query(Images.Media.EXTERNAL_CONTENT_URI, projection, Images.Media.DATA + "=?", new String[]{path}, null);
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				imageId = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
			
				File f = new File(path);
				mediaResult = f.delete();//删除媒体文件
				if (!mediaResult)
					Log.e("FileOperateUtil", "error, delete image failed:" + path);
				resolver.delete(Images.Media.EXTERNAL_CONTENT_URI,"_id=" + imageId, null);
			}
			cursor.close();
			
			//删除缩略图，多个缩略图同时删除
			cursor = resolver.query(Images.Thumbnails.EXTERNAL_CONTENT_URI , projections , Images.Thumbnails.IMAGE_ID + "=" + imageId , null , null);
			if (cursor.moveToFirst()) {
				do {
					String imagePath = cursor.getString(cursor.getColumnIndex(Images.Thumbnails.DATA));
					File image = new File(imagePath);
					thumbResult = image.delete();
					
					if (!thumbResult) {
						Log.e("FileOperateUtil", "error, delete image thumb failed:" + imagePath);
					}
				}while(cursor.moveToNext());
					resolver.delete(Images.Thumbnails.EXTERNAL_CONTENT_URI, Images.Thumbnails.IMAGE_ID + "=" + imageId, null);
			}
			cursor.close();
			File f = new File(path);
			if(f.exists()){
				f.delete();
			}
		}
		if (mediaResult && thumbResult) {
			return true;
		}else {
			return false;
		}
	}
	
	
	/**
	 * Decodes at a quarter of each dimension (inSampleSize 4, so 4000x3000 decodes to 1000x750)
	 * with a 100 KB temp buffer. It then scales and crops to width by height and recycles the
	 * decoded bitmap.
	 */
	public static Bitmap imageThumbnail(String filePath, int width, int height) {
		BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
		FileInputStream in;
		Bitmap bitmap = null;
		try {
			in = new FileInputStream(filePath);
			factoryOptions.inTempStorage = new byte[100*1024];
			factoryOptions.inPreferredConfig = Config.ALPHA_8;
			factoryOptions.inPurgeable = true;
			factoryOptions.inSampleSize = 4;
			factoryOptions.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(in, null, factoryOptions);
			in.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
	
	//从自定义目录对应的相册中随机选取一张jpg图片
	public static String pickRandomImage(Context context) {
		
		// Looks up MediaStore images whose bucket display name equals the last segment of the
		// custom folder path, then picks one .jpg at random. When none is found it shows a toast
		// and returns null.
		String[] projection = {
				MediaStore.Images.ImageColumns.DATA,
				MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
				
		};
		String dataPath = null;
		String dirPath = getFolderPath(context, 1);
		// With no custom folder saved there is no album to pick from.
		String dirName = dirPath == null ? null : dirPath.substring(dirPath.lastIndexOf(File.separator) + 1);
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = dirName == null ? null : resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + "=?", new String[]{dirName}, null);
		
		boolean findAvailable = false;
		if (cursor != null && cursor.getCount() > 0) {
			// The start row falls in 0..count-2, so 5 rows give 0..3 and 1 row gives 0.
			int randomSeed = (int)((Math.random()) * (cursor.getCount() - 1));
			int rowsLeft = cursor.getCount();
			int datacolumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			
			//从随机下标起向后查找, 只取jpg图片
			do {
				// Walks forward from the random start, on from the first row after the last, until
				// a .jpg path is found or every row was read.
				cursor.moveToPosition(randomSeed++ % cursor.getCount());
				dataPath = cursor.getString(datacolumnIndex);
				if (dataPath.endsWith(".jpg")) {
					findAvailable = true;
				}
			}while (findAvailable == false && --rowsLeft > 0);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (!findAvailable) {
			Toast.makeText(context,context.getString(R.string.not_enought_carrier),Toast.LENGTH_SHORT).show();
			dataPath = null;
		}
		return dataPath;
	}
	
	/**
	 * Turns b.jpg into bi.jpg and c.mp4 into cm.jpg; any other path comes back unchanged.
	 */
	public static String toThumbPath(String path) {
		String tempPath = path;
		int pathLength = path.length();
		if (path.endsWith(".jpg")) {
			tempPath = path.substring(0, pathLength - 4) + "i" + ".jpg";
		}else if (path.endsWith(".mp4")) {
			tempPath = path.substring(0, pathLength - 4) + "m" + ".jpg";
		}
		return tempPath;
	}
	
	/**
	 * Copies in 1 KB chunks and prints the running byte total after each chunk. A missing source
	 * copies nothing, and any exception is logged rather than thrown.
	 */
	public static void copyFile(String oldPath, String newPath) {
		int bytesum = 0; 
		Log.d("FileOperateUtil", "copy start");
		try { 
			int byteread = 0; 
			File oldfile = new File(oldPath); 
			if (oldfile.exists()) { 
				InputStream inStream = new FileInputStream(oldPath); 
				FileOutputStream fs = new FileOutputStream(newPath); 
				byte[] buffer = new byte[1024]; 
				while ((byteread = inStream.read(buffer)) != -1) { 
					bytesum += byteread; 
					System.out.println(bytesum); 
					fs.write(buffer, 0, byteread); 
				} 
				inStream.close(); 
				fs.close();
			} 
			Log.d("FileOperateUtil", "copy end");
		} catch (Exception e) { 
			System.out.println("复制单个文件操作出错"); 
			e.printStackTrace(); 
		} 
	}
	
	/**
	 * Reverses toThumbPath: bi.jpg gives b.jpg and cm.jpg gives c.mp4. Any name ending in i.jpg or
	 * m.jpg counts as marked, so an original hi.jpg becomes h.jpg.
	 */
	public static String toOriginalPath(String path) {
		String tempPath = path;
		int pathLength = path.length();
		if (path.endsWith("i.jpg")) {
			tempPath = path.substring(0, pathLength - 5) + ".jpg";
		}else if (path.endsWith("m.jpg")) {
			tempPath = path.substring(0, pathLength - 5) + ".mp4";
		}
		return tempPath;
	}
	
	public static String fromThumbName(String thumbName) {
		if (thumbName.contains("@")) {
			return thumbName.substring(thumbName.lastIndexOf("/") + 1, thumbName.length() - 4).replaceAll("@", "/");
		}
		else return thumbName;
	}
	
}

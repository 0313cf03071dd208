/*
 * Turns the JPEG bytes from a capture into a preview bitmap and hands the saving to a background
 * thread. processPhoto stores the bytes and the decoded bitmap in the shared container and picks
 * the target path. It then starts SaveImageThread for the cloud path or WatermarkThread for a
 * local shot. Both threads later read photoBytes, bitmap, targetFile and filePath from the
 * container, so those fields must stay unchanged until the thread reports back through the result
 * handler. Early failures clear CameraAty's actionInProgress flag and return null.
 */
package com.syvovio.infosec.safecamera.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.CameraAty;
import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.SoftReference;

/**
 * 
 * 用于封装拍照图像处理方法的类，包括：照片解码为Bitmap，
 * 保存照片文件以及对应的缩略图文件。通过processPhoto()方法调用。
 * 
 *
 */
final class ImageProcessor {
	// 图像存储的默认目录
    private String cacheDir;
    // 图像的最大尺寸，单位KB
    private int maxKb;
    
    final CameraContainer container;

    /**
     * 构造函数
     */
    public ImageProcessor(CameraContainer container) {
    	this.container = container;
        // Default limit of 3000 KB; PictureSaveCallback also sets 3000 before each capture.
        maxKb = 3000;
        // Folder type 0 is the default storage directory for non-cloud shots; it is created up
        // front so later writes into it have a parent directory.
        cacheDir = MediaFileUtil.getFolderPath(container.getContext(), 0);
        final File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * PictureSaveCallback的保存照片的方法
     * @param data PictureSaveCallback获取到的照片字节数组
     * @return 保存的普通照片
     */
    public Bitmap processPhoto(byte[] data) {
        // 防止程序崩溃
        if (data != null) {
        	// Kept on the container because the save threads write these raw bytes, not a
        	// re-encoded bitmap, to the target file.
        	container.photoBytes = data;
        } else {
            // Null data shows a toast, clears actionInProgress and returns null, so
            // PictureSaveCallback shows no preview.
            Toast.makeText(container.getContext(), container.getContext().getString(R.string.image_fail), Toast.LENGTH_SHORT).show();
            CameraAty.instance.actionInProgress = false;
        	return null;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(data);

        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inDither = false;
        opts.inPurgeable = true;
        opts.inTempStorage = new byte[16 * 1024];
        // The bitmap is read back from the soft reference at once and then held strongly in
        // container.bitmap.
        final SoftReference<Bitmap> reference = new SoftReference<Bitmap>(BitmapFactory.decodeStream(bais, null, opts));
        container.bitmap = reference.get();

        // 创建文件名
        final String fileName = MediaFileUtil.generateFileName(".jpg");

        // Equal paths mean the cloud-download save path: those shots go to folder type 1 with no
        // watermark, and all others go to cacheDir.
        final boolean fromCloud = container.savePath.equals(container.defaultPath); // 快拍图片保存路径和从云端下载的图片保存路径相同

        if (fromCloud) {
        	container.filePath = MediaFileUtil.getFolderPath(container.getContext(), 1) + File.separator + fileName;
        } else {
        	container.filePath = cacheDir + File.separator + fileName;
        }
        
        container.targetFile = new File(container.filePath);
        
        // 判断是来自云端下载还是本地浏览照片拍摄
        if (fromCloud) {
        	// 来自云端下载，则不需要数字水印
        	SaveImageThread t = new SaveImageThread(ImageProcessor.this);
        	t.start();
        	return container.bitmap;
        } else {
        	// 本地拍摄，随机获取一张照片作为嵌入对象
	        container.sourcePath = MediaFileUtil.pickRandomImage(container.getContext());
	        
	        // 防止程序因拍照而崩溃
	        if (container.sourcePath == null) {
	            // 删除失败拍摄的图片
	            container.targetFile.delete();
	            CameraAty.instance.actionInProgress = false;
	            return null;
	        }
	        
	        // KeySeedThread fills in keySeed; without it no watermark can be embedded, so the
	        // capture is abandoned with a network error toast.
	        if (container.keySeed == null) {
				// 删除失败拍摄的图片
				container.targetFile.delete();
				
				container.resetPending();
				
				Toast.makeText(container.getContext(), container.getContext().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				CameraAty.instance.actionInProgress = false;
				return null;
			}
	
	        // 从文件系统中获取载体图片，缩放为1080x1920
	        container.bitmap = container.decodeScaledBitmap(container.sourcePath, 1080, 1920);
	
	        // 水印文件存储为jpg格式
	        WatermarkThread watermarkThread = new WatermarkThread(ImageProcessor.this);
	        watermarkThread.start();
	        
	        return container.bitmap;
        }
    }

    /**
     * 压缩图片，使其大小不超过maxKb（JPEG质量不低于85）。
     * @return 压缩后的图片二进制数组
     */
    public ByteArrayOutputStream compressToLimit(Bitmap bitMap) {
        // Quality starts at 100 and drops by 8 on each pass, stopping before it falls below 85, so
        // only 100 and 92 are tried. E.g. with maxKb 3000, an encoding of 3500 KB at quality 100
        // is redone at 92; if it is still too large, quality 84 triggers the break and the stream
        // encoded at 92 is returned.
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Size is compared in whole KB by integer division, so 3000 KB plus fewer than 1024 extra
        // bytes still passes.
        while (baos.toByteArray().length / 1024 > maxKb) {
            options -= 8;
            if (options < 85) {
                break;
            }
            Log.i("CameraContainer", baos.toByteArray().length / 1024 + "");
            baos.reset();
            bitMap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos;
    }

    /**
     * 设置图像的最大尺寸，单位KB
     * @param mKb
     */
    public void setMaxKb(int mKb) {
        // Affects only later compressToLimit calls.
        maxKb = mKb;
    }
}

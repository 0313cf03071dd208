/*
 * Handles a tap on a share history row. It turns the file name at that position into localPath
 * under ShareActivity.sharePath and downloadPath in MediaFileUtil folder 3. It then takes one of
 * three actions: offer a download, report the file as deleted, or open it, directly when isShowing
 * is set and otherwise after a password.
 */
package com.syvovio.infosec.safecamera.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.syvovio.infosec.safecamera.AlbumItemAty;
import com.syvovio.infosec.safecamera.R;
import com.syvovio.infosec.safecamera.media.MediaFileUtil;

import java.io.File;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareActivity activity;

	ShareItemClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// fileNames, owners and fileSizes are all read at the same index, so the lists must stay
		// parallel and equal in length.
		String fileName = activity.fileNames.get(position);
		activity.localPath = ShareActivity.sharePath + File.separator + fileName;
		activity.downloadPath = MediaFileUtil.getFolderPath(activity, 3) + File.separator + fileName;
		File file = new File(activity.localPath);
		//如果该文件在本地不存在且图片为无效的，则判定该图片被删除
		if (!file.exists()) {
			if (activity.owners.get(position).startsWith("http://")) {
				String url = activity.owners.get(position);
				String fileSize = activity.fileSizes.get(position);
				activity.showDownloadDialog(url, fileSize);
			} else {
				Toast.makeText(activity, activity.getString(R.string.file_delete),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			//已经登录，提示启动浏览
			if (ShareActivity.isShowing) {
				String path = ShareActivity.sharePath + File.separator + fileName;
				Intent intent = new Intent(activity, AlbumItemAty.class);
				intent.putExtra("path", path);
				intent.putStringArrayListExtra("list", activity.filePaths);
				intent.putExtra("mode", 3);
				intent.putExtra("seed", activity.seed);
				activity.startActivity(intent);
			} else {
				//提示输入密码页面
				activity.showPasswordDialog(fileName);
			}
		}
	}

}

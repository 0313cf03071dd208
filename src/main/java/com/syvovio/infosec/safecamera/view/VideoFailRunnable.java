/*
 * Cleans up after a failed video recording. It stops, resets and releases the view's recorder and
 * clears the field, deletes any partial output file, shows a failure toast and clears
 * actionInProgress.
 */
package com.syvovio.infosec.safecamera.view;

import android.widget.Toast;

import com.syvovio.infosec.safecamera.CameraAty;
import com.syvovio.infosec.safecamera.R;

import java.io.File;

class VideoFailRunnable implements Runnable {
	
	final CameraView view;
	
	VideoFailRunnable(CameraView view) {
		this.view = view;
	}

	public void run() {
		view.recorder.stop();
		view.recorder.reset();
		view.recorder.release();
		view.recorder = null;
		final File file = new File(view.outputPath);
		if (file.exists()) {
			file.delete();
		}
		Toast.makeText(view.getContext(), view.getContext().getString(R.string.video_fail), Toast.LENGTH_SHORT).show();
		CameraAty.instance.actionInProgress = false;
	}

}

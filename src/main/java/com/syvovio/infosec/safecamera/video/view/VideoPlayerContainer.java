/*
 * Plays a video inside the viewer and records whether it is landscape. play() reads the file's
 * width, height and rotation first, then shows this view and starts the VideoView, and stop()
 * halts playback and hides the view again. The previous and next buttons only call
 * AlbumItemAty.instance, so an AlbumItemAty must already exist before either button is pressed.
 */
package com.syvovio.infosec.safecamera.video.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.syvovio.infosec.safecamera.AlbumItemAty;
import com.syvovio.infosec.safecamera.R;

/**
 * The viewer's video player: plays a video over the pager, with previous and next controls that
 * move to the neighbouring videos of the album.
 */
public class VideoPlayerContainer extends FrameLayout implements View.OnClickListener {
	private final VideoView videoView;
	private int mode;
	private boolean landscape;

	public VideoPlayerContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_player, this);
		videoView = (VideoView) findViewById(R.id.video);
		videoView.setMediaController(new MediaController(context));
		findViewById(R.id.video_previous).setOnClickListener(this);
		findViewById(R.id.video_next).setOnClickListener(this);
	}

	/** The album mode the viewer shows. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Shows the player and plays the video at path. */
	public void play(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			// A rotation of 90 or 270 swaps the axes: a 1920x1080 stream with rotation 90 gives
			// height > width false, so it counts as portrait, while with rotation 0 it is
			// landscape.
			landscape = (rotation % 180 == 0) ? width > height : height > width;
		} catch (RuntimeException e) {
			landscape = false;
		} finally {
			// release() runs on every path, and its own exception is only printed, so playback
			// still starts.
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setVisibility(VISIBLE);
		videoView.setVideoPath(path);
		videoView.start();
	}

	public boolean isLandscape() {
		return landscape;
	}

	public void stop() {
		videoView.stopPlayback();
		setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.video_next) {
			AlbumItemAty.instance.showNext();
		} else {
			AlbumItemAty.instance.showPrevious();
		}
	}

	/**
	 * Missing metadata reads as 0, so a file without sizes ends up portrait because 0 > 0 is
	 * false.
	 */
	private static int parse(String value) {
		return value == null ? 0 : Integer.parseInt(value);
	}
}

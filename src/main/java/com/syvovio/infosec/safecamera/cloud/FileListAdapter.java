/*
 * Backs the cloud album's ListView with the activity's file list. The three maps are handed out by
 * getters so the activity and its listeners change row states directly and then call
 * notifyDataSetChanged, and getView reads them for each row. The maps are keyed by position, so
 * they match rows only while the list keeps its order, and leaving selection mode resets every
 * check.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvovio.infosec.safecamera.R;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of the cloud album: the file's name, its download state and, in selection mode, a check
 * box. States, progress and checks are kept by row position.
 */
public class FileListAdapter extends BaseAdapter {
	/** Set when a file of the album has been opened in the viewer. */
	public static boolean selectMode = false;

	private final List<CloudFile> files;
	private final CloudFileActivity activity;
	/**
	 * A missing entry or null shows no status text.
	 */
	private final HashMap<Integer, TransferState> statusMap = new HashMap<Integer, TransferState>();
	/**
	 * Read only for rows in the DOWNLOADING state.
	 */
	private final HashMap<Integer, Integer> progressMap = new HashMap<Integer, Integer>();
	private final HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	private boolean selectionMode = false;

	public FileListAdapter(List<CloudFile> files, CloudFileActivity activity) {
		this.files = files;
		this.activity = activity;
		for (int i = 0; i < files.size(); i++) {
			// Every position present now starts unchecked; positions added later read as null,
			// which getView treats as unchecked.
			checkedStates.put(i, false);
		}
	}

	public HashMap<Integer, TransferState> getStatusMap() {
		return statusMap;
	}

	public HashMap<Integer, Integer> getProgressMap() {
		return progressMap;
	}

	public HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		// Turning selection on keeps the current checks; turning it off sets every one to false.
		if (!selectionMode) {
			for (int i = 0; i < files.size(); i++) {
				checkedStates.put(i, false);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileItemViewHolder holder;
		if (convertView == null) {
			// The row is inflated against parent without being attached, leaving attachment to the
			// ListView.
			convertView = LayoutInflater.from(activity).inflate(R.layout.cloud_file_item, parent, false);
			holder = new FileItemViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.file_cb);
			holder.nameText = (TextView) convertView.findViewById(R.id.file_name);
			holder.statusText = (TextView) convertView.findViewById(R.id.file_status);
			convertView.setTag(holder);
		} else {
			holder = (FileItemViewHolder) convertView.getTag();
		}
		holder.nameText.setText(files.get(position).getName());
		TransferState state = statusMap.get(position);
		if (state == TransferState.DOWNLOADING) {
			// The row reads R.string.downloading followed by the stored percentage and "%", for
			// example 42 gives the text plus "42%".
			holder.statusText.setText(activity.getString(R.string.downloading) + progressMap.get(position) + "%");
		} else if (state == TransferState.WAITING) {
			holder.statusText.setText(activity.getString(R.string.download_waiting));
		} else {
			holder.statusText.setText("");
		}
		holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
		// Boolean.TRUE.equals makes a missing entry read as unchecked.
		holder.checkBox.setChecked(Boolean.TRUE.equals(checkedStates.get(position)));
		return convertView;
	}
}

/*
 * Enters selection mode when a row of the cloud file list is long-pressed. If nothing is selected
 * yet and the row is one of the last two visible, it first scrolls the list a little. It then
 * checks and counts the pressed row, unless the upload log already holds that file name. Next it
 * swaps the normal header for the selection header, shows the bottom bar and puts the adapter into
 * selection mode. When the list's end is in view, it posts a ScrollToBottomTask after 500 ms.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.infosec.safecamera.R;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final CloudFileActivity activity;

	ItemLongClickListener(CloudFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		activity.selectionMode = true;

		// 选择模式下长按一条记录，刚好在最后一个可见条目上
		if (activity.selectionMode) {
			// This runs only on the first selection, when the pressed row is the last visible one.
			// If more files follow, the list scrolls one row past it; if not, getBottom() is
			// passed as the target.
			if ((position == activity.fileList.getLastVisiblePosition())
					&& activity.selectedCount == 0) {
				if (activity.fileList.getLastVisiblePosition() != CloudFileActivity.cloudFiles
						.size() - 1) {
					activity.fileList.smoothScrollToPosition(position + 1);
				} else {
					activity.fileList.smoothScrollToPosition(activity.fileList
							.getBottom());
				}
			}
			// The same applies to the second-to-last visible row, which scrolls two rows past it.
			// For example, with 20 files and row 9 last visible, pressing row 8 scrolls to row 10.
			if ((position == activity.fileList.getLastVisiblePosition() - 1)
					&& activity.selectedCount == 0) {
				if (activity.fileList.getLastVisiblePosition() != CloudFileActivity.cloudFiles
						.size() - 2) {
					activity.fileList.smoothScrollToPosition(position + 1 + 1);
				} else {
					activity.fileList.smoothScrollToPosition(activity.fileList
							.getBottom());
				}
			}

			// 初始化选择状态
			if (!activity.uploadLogDao.hasUpload(CloudFileActivity.cloudFiles.get(position).getName())) {
				// The row's tag holds its FileItemViewHolder, which gives access to the checkbox
				// for this position.
				FileItemViewHolder holder = (FileItemViewHolder) view.getTag();
				// A row already checked stays checked and counted once; the other rows keep theirs.
				if (!holder.checkBox.isChecked()) {
					holder.checkBox.setChecked(true);
					activity.selectedCount++;
				}
				// The adapter's checked-state map is keyed by list position, the same key
				// SelectItemClickListener reads and recounts.
				activity.adapter.getCheckedStates().put(position, true);
				// 初始化计数器
				activity.selectCounter.setText(String
						.valueOf(activity.selectedCount));
			}
		}

		// 切换到选择布局
		activity.findViewById(R.id.header_bar_cloud_file_list).setVisibility(
				View.GONE);
		activity.findViewById(R.id.header_bar_cloud_file_select_list)
				.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.cloud_file_listview_bottom).setVisibility(
				View.VISIBLE);
		activity.findViewById(R.id.item_cb).setEnabled(true);
		activity.adapter.setSelectionMode(true);
		activity.selectCounter.setText(String.valueOf(activity.selectedCount));

		// This is true when the last file is the last visible row. The second test reduces to the
		// same comparison, because size - 2 == last - 1 means size - 1 == last.
		if (CloudFileActivity.cloudFiles.size() - 1 == activity.fileList.getLastVisiblePosition()
				|| CloudFileActivity.cloudFiles.size() - 2 == activity.fileList
						.getLastVisiblePosition() - 1) {
			// 避免被底部栏遮挡
			(new Handler()).postDelayed(new ScrollToBottomTask(this), 500L);
		}

		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}

}

/*
 * On a plain tap in selection mode, toggles the row's checkbox, but skips rows whose file name is
 * already in the upload log. After the toggle it stores the new state in the adapter's
 * position-keyed map and recounts the true entries. It sets the select-all box to match the
 * result, then shows that count in the activity's counter.
 */
package com.syvovio.infosec.safecamera.cloud;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class SelectItemClickListener implements AdapterView.OnItemClickListener {

	final CloudFileActivity activity;

	SelectItemClickListener(CloudFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (activity.selectionMode
				&& !activity.uploadLogDao.hasUpload(CloudFileActivity.cloudFiles.get(position)
						.getName())) {

			FileItemViewHolder holder = (FileItemViewHolder) view.getTag();
			holder.checkBox.toggle();

			// The map must be updated before the recount below, because the counter ends up
			// showing the map's count rather than the running increment.
			activity.adapter.getCheckedStates().put(position, holder.checkBox.isChecked());
			if (holder.checkBox.isChecked()) {
				activity.selectedCount++;
			}else {
				activity.selectedCount--;
			}

			// 记住当前的选择状态
			HashMap<Integer, Boolean> oldCheckStatus = new HashMap<Integer, Boolean>();
			// This is a copy of the map taken after the toggle. The else branch writes it back
			// entry by entry, so the map ends up unchanged.
			oldCheckStatus = (HashMap<Integer, Boolean>) activity.adapter.getCheckedStates()
					.clone();
			int checkedCount = 0;
			// Counts the true values for keys 0 to size - 1; for example, {0:true, 1:false,
			// 2:true} gives 2.
			for (int i = 0; i < activity.adapter.getCheckedStates().size(); i++) {
				if (activity.adapter.getCheckedStates().get(i)) {
					checkedCount++;
				}
			}
			// Select-all turns on when every row not queued for upload is checked. The list already
			// leaves queued files out, so that is every row of it.
			if (checkedCount == CloudFileActivity.cloudFiles.size()) {
				activity.selectAllBox.setChecked(true);
				activity.selectedCount = 0;
				for (int i = 0; i < activity.adapter.getCheckedStates().size(); i++) {
					activity.adapter.getCheckedStates().put(i, true);
				}
				// The recount replaces the increment or decrement made above, so the stored and
				// displayed counts both equal the map's count.
				activity.selectedCount = checkedCount;
				activity.selectCounter.setText(activity.selectedCount + "");
			} else {
				activity.selectAllBox.setChecked(false);
				activity.selectedCount = 0;
				for (int i = 0; i < activity.adapter.getCheckedStates().size(); i++) {
					activity.selectedCount = 0;
					activity.adapter.getCheckedStates().put(i, oldCheckStatus.get(i));
				}
				activity.selectedCount = checkedCount;
				activity.selectCounter.setText(activity.selectedCount + "");
			}

		}
	}

}

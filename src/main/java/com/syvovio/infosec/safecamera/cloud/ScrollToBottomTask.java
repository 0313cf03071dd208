/*
 * Delayed task posted by ItemLongClickListener. It smooth-scrolls the file list, passing the
 * list's getBottom() value as the target position.
 */
package com.syvovio.infosec.safecamera.cloud;

class ScrollToBottomTask implements Runnable {
	
	final ItemLongClickListener owner;

	ScrollToBottomTask(ItemLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.fileList
				.smoothScrollToPosition(owner.activity.fileList
						.getBottom());
	}

}

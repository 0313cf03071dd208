/*
 * Endless loop that feeds queued load tasks to the executor, one task per free semaphore permit.
 */
package com.syvovio.infosec.safecamera.imageloader;

class TaskDispatcher extends Thread {
	final ImageLoader loader;

	TaskDispatcher(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {

		while (true) {
			try {
				// Taking a permit first leaves tasks in the deque until a worker is free, so LIFO
				// order still applies. Interrupts are logged and the loop goes on.
				this.loader.concurrentLoads.acquire();
				Runnable r = this.loader.takeTask();
				this.loader.executor.execute(r);
			} catch (InterruptedException exc) {
				exc.printStackTrace();
			}
		}
	}
}

/*
 * Each check made by UpdateCheckTask calls exactly one of these two methods.
 */
package com.syvovio.infosec.safecamera.update;

/**
 * Told the outcome of an UpdateCheckTask, on the main thread.
 */
public interface UpdateCallback {
	void onUpdateFound(VersionInfo versionInfo);

	void onUpdateFailed();
}

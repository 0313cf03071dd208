/*
 * Immutable holder for one version record: a numeric code, the text shown for it and its download
 * location, set once in the constructor and only read afterwards.
 */
package com.syvovio.infosec.safecamera.update;

/**
 * The newest version the server offers.
 */
public class VersionInfo {
	private final int versionCode;
	private final String name;
	private final String url;

	public VersionInfo(int versionCode, String name, String url) {
		this.versionCode = versionCode;
		this.name = name;
		this.url = url;
	}

	public int getVersionCode() {
		return versionCode;
	}

	/** The text shown about the version. */
	public String getName() {
		return name;
	}

	/** Where the version is downloaded. */
	public String getUrl() {
		return url;
	}
}

package com.eAlim.utils;

/**
 * Told the final state of a download (one of SyncedDownloaderUpdate's DOWNLOADING ... ERROR).
 */
public interface DownloadCallback {
	void downloadResponse(int state);
}

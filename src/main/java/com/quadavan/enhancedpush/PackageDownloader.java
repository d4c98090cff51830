package com.quadavan.enhancedpush;

import java.io.File;

/**
 * Downloads an enhanced-push package zip and extracts it into its own folder,
 * baseDir/activityName (the zip holds json.txt and the images at its root), then shows the
 * notification; on failure the plain notification is shown.
 */
class PackageDownloader extends EnhancedPushNotifier.ZipDownloadTask {
	final EnhancedPushNotifier notifier;

	PackageDownloader(EnhancedPushNotifier notifier, String url, String zipPath, String baseDir, String activityName,
			String jsonFileName) {
		// Extracts into a folder per activity, e.g. base/act1 for baseDir base and activityName
		// act1.
		super(url, zipPath, baseDir + File.separator + activityName, baseDir, jsonFileName);
		this.notifier = notifier;
	}

	@Override
	public void onUnzipped() {
		// Reached only after the zip was extracted.
		notifier.loadAndShowNotification();
	}

	@Override
	public void onFailure() {
		notifier.showSimpleNotification(notifier.bundle, notifier.context, null);
	}
}

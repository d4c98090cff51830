package com.quadavan.activity.ads;

import com.quadavan.networking.NetworkResponseListener;
import com.quadavan.utils.BKUtilLogger;

class AdDownloadListener implements NetworkResponseListener {
    final AdManager owner;
    final String adId;

    AdDownloadListener(AdManager owner, String adId) {
        this.owner = owner;
        this.adId = adId;
    }

    @Override
    public void onResponse(int responseIdentifier, String connectionType, int responseType, Object object, String errorDescription) {
        if (responseType == 0) {
            BKUtilLogger.showErrorLog("bk_test", "download success for ad" + adId);
            // The second parameter carries the media id for this request, not adId. The order
            // matters: the file is saved, then the status is set, then the rows are deleted, then
            // the UI is notified.
            owner.currentAdId = connectionType;
            owner.saveBitmap(connectionType, object);
            owner.updateAdStatus(1, connectionType);
            owner.markAdShown(connectionType);
            owner.handleMediaResult(true, connectionType);
        } else {
            owner.updateAdStatus(2, connectionType);
            owner.handleMediaResult(false, connectionType);
            BKUtilLogger.showErrorLog("bk_test", " Download Error Occurred::  " + adId);
        }
    }
}

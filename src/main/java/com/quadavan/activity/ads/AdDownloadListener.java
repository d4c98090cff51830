package com.quadavan.activity.ads;

import com.quadavan.networking.NetworkResponseListener;
import com.quadavan.utils.BKUtilLogger;

class AdDownloadListener implements NetworkResponseListener {
    final AdManager owner;
    final String requestMediaId;

    AdDownloadListener(AdManager owner, String requestMediaId) {
        this.owner = owner;
        this.requestMediaId = requestMediaId;
    }

    @Override
    public void onResponse(int responseIdentifier, String mediaId, int responseType, Object object, String errorDescription) {
        if (responseType == 0) {
            BKUtilLogger.showErrorLog("bk_test", "download success for ad" + requestMediaId);
            // The second parameter is the media id the request echoes back. The order matters: the
            // file is saved, then the status is set, then the image row is stamped, then the UI is
            // notified.
            owner.currentMediaId = mediaId;
            owner.saveBitmap(mediaId, object);
            owner.updateAdStatus(1, mediaId);
            owner.touchAdImage(mediaId);
            owner.handleMediaResult(true, mediaId);
        } else {
            owner.updateAdStatus(2, mediaId);
            owner.handleMediaResult(false, mediaId);
            BKUtilLogger.showErrorLog("bk_test", " Download Error Occurred::  " + requestMediaId);
        }
    }
}

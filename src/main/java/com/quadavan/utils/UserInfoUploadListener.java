package com.quadavan.utils;

import com.quadavan.callback.BKUserInfoCallback;

/**
 * Callback handed over with an AdvertisingIdFetcher; the upload result is ignored.
 */
class UserInfoUploadListener implements BKUserInfoCallback {
    final AdvertisingIdFetcher fetcher;

    UserInfoUploadListener(AdvertisingIdFetcher fetcher) {
        super();
        this.fetcher = fetcher;
    }

    /**
     * The result is ignored, so success and failure are handled the same way.
     */
    @Override
    public void onUserInfoUploaded(boolean uploaded) {
    }
}

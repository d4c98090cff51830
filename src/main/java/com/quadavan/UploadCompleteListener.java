/*
 * Runs once a user info upload completes: it updates the synced fields through
 * refreshFieldsFromBundle, passing the owner's synced flag, then queries the latest stored app
 * uid.
 */
package com.quadavan;

import com.quadavan.utils.BKUtilLogger;

class UploadCompleteListener implements com.quadavan.callback.ServerUploadCallback {

    final DbReadUploadListener owner;

    UploadCompleteListener(final DbReadUploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDataUploaded() {
        // serverUpdate
        owner.owner.refreshFieldsFromBundle(owner.owner.synced);
        BKUtilLogger.showErrorLog("bk_test", "UserInfo on perfrom uploaded callback");
        owner.owner.fetchUploadedAppUid();
    }
}

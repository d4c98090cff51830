/*
 * Forwards each payload from a database read to UserInfoSync.uploadJson with an empty send type
 * and an UploadCompleteListener.
 */
package com.quadavan;

import com.quadavan.callback.OnDbRead;

class DbReadUploadListener implements OnDbRead {

    final UserInfoSync owner;

    DbReadUploadListener(final UserInfoSync owner) {
        this.owner = owner;
    }

    @Override
    public void performUpload(final String payload) {
        owner.uploadJson(payload, "", new UploadCompleteListener(this));
    }
}

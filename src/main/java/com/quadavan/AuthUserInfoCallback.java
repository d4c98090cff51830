/*
 * Gets the result of the device id upload that AuthHandler starts, ignores it, and never reads its
 * stored handler.
 */
package com.quadavan;

import com.quadavan.callback.BKUserInfoCallback;

class AuthUserInfoCallback implements BKUserInfoCallback {
    final AuthHandler authHandler;

    AuthUserInfoCallback(AuthHandler authHandler) {
        this.authHandler = authHandler;
    }

    @Override
    public void onUserInfoUploaded(boolean isUploaded) {
    }
}

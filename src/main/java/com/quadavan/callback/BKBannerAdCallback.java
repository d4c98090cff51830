/*
 * Receives either an error code or a banner view with its placement ID.
 */
package com.quadavan.callback;

import android.view.View;

public interface BKBannerAdCallback {
    void onErrorOccurred(int errorcode);
    void getBannerView(View view, String placementId);

}

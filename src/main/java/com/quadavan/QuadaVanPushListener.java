/*
 * Receives push-status callbacks for a QuadaVan instance; onPushReceived does nothing with the
 * status.
 */
package com.quadavan;

import com.quadavan.pushnotifications.BKPushListener;

class QuadaVanPushListener implements BKPushListener {
    private final QuadaVan owner;

    public QuadaVanPushListener(QuadaVan quadaVan){
        owner = quadaVan;
    }

    @Override
    public void onPushReceived(boolean pushStatus) {
    }
}

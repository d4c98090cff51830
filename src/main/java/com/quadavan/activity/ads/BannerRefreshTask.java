/*
 * Runs on the UI thread after a strip is prepared. It starts showing ads only if rotation is not
 * already running, then refreshes the pager adapter when one exists.
 */
package com.quadavan.activity.ads;

class BannerRefreshTask implements Runnable {
    final BannerUpdateListener listener;

    BannerRefreshTask(BannerUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.pager.rotating) {
            listener.pager.showAds();
        }
        if (listener.pager.adapter != null)
            listener.pager.adapter.notifyDataSetChanged();
    }
}

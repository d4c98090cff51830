/*
 * A Runnable that BKInterstitialAdActivity posts with a two-second delay; when run, it uses up the
 * shown ad's impression through deleteCurrentImpression.
 */
package com.quadavan.activity.ads;

class DeleteImpressionTask implements Runnable {
    final BKInterstitialAdActivity activity;
    
    DeleteImpressionTask(BKInterstitialAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
       activity.deleteCurrentImpression();
    }
}

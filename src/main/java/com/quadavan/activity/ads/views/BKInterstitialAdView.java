package com.quadavan.activity.ads.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quadavan.activity.ads.bkadlisteners.BKInterstitialAdListener;

/**
 * Shows the bitmap of an interstitial ad and passes a tap on it to the listener.
 */
public class BKInterstitialAdView extends ImageView implements View.OnClickListener {

    private BKInterstitialAdListener adListener = null;

    public BKInterstitialAdView(Context context, Bitmap bitmap, BKInterstitialAdListener adListener) {
        super(context);
        // A null listener is allowed; taps are then ignored.
        this.adListener = adListener;
        setImageBitmap(bitmap);
        // The view is its own click listener, so a tap anywhere on the image reaches adListener.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }
}

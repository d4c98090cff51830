package com.quadavan.activity.ads.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadavan.activity.ads.bkadlisteners.BKBannerClickListener;
import com.quadavan.activity.ads.pojos.AdPage;

/**
 * Shows one banner bitmap centred and passes clicks on it to the listener with its page.
 */
public class BKBannerAdImageView extends RelativeLayout implements View.OnClickListener {

    private Bitmap bitmap = null;
    private AdPage adPage = null;
    private BKBannerClickListener clickListener = null;


    public BKBannerAdImageView(Context context, Bitmap bitmap, AdPage adPage, BKBannerClickListener clickListener) {
        super(context);
        this.adPage = adPage;
        this.bitmap = bitmap;
        this.clickListener = clickListener;
        View view = createLayout();
        addView(view);
    }


    public View createLayout() {
        RelativeLayout rlayout = new RelativeLayout(getContext());
        // The -1 values are MATCH_PARENT, so the wrapper fills this view.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1, -1);
        rlayout.setLayoutParams(rlp);
        ImageView imageView = new ImageView(getContext());
        imageView.setOnClickListener(this);
        // The -2 values are WRAP_CONTENT, so the image keeps its bitmap size and is centred by the
        // rule below.
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(-2, -2);
        ivParams.addRule(CENTER_IN_PARENT);
        imageView.setImageBitmap(bitmap);
        imageView.setLayoutParams(ivParams);
        rlayout.addView(imageView);
        return rlayout;
    }

    @Override
    public void onClick(View v) {
        // Clicks are passed on only when a page is set; the listener itself is not checked for
        // null.
        if (adPage != null) {
            clickListener.onBannerClicked(adPage);
        }
    }
}

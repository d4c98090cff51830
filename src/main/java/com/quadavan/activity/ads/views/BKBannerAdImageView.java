/*
 * Shows one ad page's bitmap centred in a full-size wrapper and forwards a tap on the image to a
 * BKBannerClickListener along with that page. The constructor stores the bitmap, page and listener
 * before building the layout, because createLayout reads the bitmap and onClick reads the page.
 */
package com.quadavan.activity.ads.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadavan.activity.ads.bkadlisteners.BKBannerClickListener;
import com.quadavan.activity.ads.pojos.AdPage;

public class BKBannerAdImageView extends RelativeLayout implements View.OnClickListener {

    private Bitmap bitmap = null;
    private AdPage adPage = null;
    private BKBannerClickListener clickListener = null;


    public BKBannerAdImageView(Context context, Bitmap bitmap, AdPage adPage, BKBannerClickListener clickListener) {
        super(context);
        this.adPage = adPage;
        this.bitmap = bitmap;
        this.clickListener = clickListener;
        // Built only after the fields are set; built earlier, the ImageView would get a null
        // bitmap.
        View view = createLayout();
        addView(view);
    }


    public View createLayout() {
        RelativeLayout rlayout = new RelativeLayout(getContext());
        // The wrapper fills this view.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rlayout.setLayoutParams(rlp);
        ImageView imageView = new ImageView(getContext());
        // Only the image takes taps, so the empty space around it inside the wrapper does not.
        imageView.setOnClickListener(this);
        // The image keeps its bitmap size and is centred by the rule below.
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivParams.addRule(CENTER_IN_PARENT);
        imageView.setImageBitmap(bitmap);
        imageView.setLayoutParams(ivParams);
        rlayout.addView(imageView);
        return rlayout;
    }

    @Override
    public void onClick(View v) {
        // A null page makes taps do nothing; with a page given, the listener is expected to be
        // non-null.
        if (adPage != null) {
            clickListener.onBannerClicked(adPage);
        }
    }
}

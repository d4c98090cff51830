/*
 * Feeds a ViewPager the views prebuilt on each AdPage of a BannerAdInfo, one item per entry in the
 * config's page list. Each item object is the view itself, so isViewFromObject compares by
 * identity. Every item reports POSITION_NONE, so notifyDataSetChanged rebuilds all pages.
 */
package com.quadavan.activity.ads.views;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quadavan.activity.ads.pojos.BannerAdInfo;

public class BannerPagerAdapter extends PagerAdapter {
    private BannerAdInfo adInfo = null;


    public BannerPagerAdapter(BannerAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page's view must have no other parent, since an Android view can sit in only one
        // container.
        View view = adInfo.getConfig().getPages().get(position).getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Index 0 places the new page first among the container's children.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removing the view leaves it stored on its AdPage, so the same view is added again when
        // the page returns.
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return this.adInfo.getConfig().getPages().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Null means no pager state is saved or restored.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}

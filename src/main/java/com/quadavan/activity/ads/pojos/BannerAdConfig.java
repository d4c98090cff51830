/*
 * Serializable settings for one banner ad unit. It holds whether it overrides, how often its pages
 * rotate, its tags both as a list and joined into one string, the activity type and media format,
 * and the AdPage list that BannerPagerAdapter pages through. Plain accessors expose each value.
 */
package com.quadavan.activity.ads.pojos;

import com.quadavan.activity.ads.AdConstants;
import com.quadavan.activitymanager.BKActivityTypes;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerAdConfig implements Serializable {

    public String adUnitName = "";
    public boolean shouldOverride = false;
    /**
     * Defaults to 5 until setRotationInterval replaces it.
     */
    public int rotationInterval = 5;
    public String joinedTags = "";
    public BKActivityTypes activityType = null;
    public AdConstants.MediaType format = null;
    /**
     * Unlike AdPage.tags these lists start null, so callers must check or set them before use.
     */
    public ArrayList<String> tags = null;
    /**
     * BannerPagerAdapter sizes and indexes this list, so it must be set before an adapter uses
     * this config.
     */
    public ArrayList<AdPage> pages = null;

    public String getJoinedTags() {
        return joinedTags;
    }

    public void setJoinedTags(String joinedTags) {
        this.joinedTags = joinedTags;
    }

    public boolean getShouldOverride() {
        return shouldOverride;
    }

    public void setShouldOverride(boolean shouldOverride) {
        this.shouldOverride = shouldOverride;
    }


    public int getRotationInterval() {
        return rotationInterval;
    }

    /**
     * The parameter named duration is stored as the rotation interval.
     */
    public void setRotationInterval(int duration) {
        this.rotationInterval = duration;
    }

    public BKActivityTypes getActivityType() {
        return activityType;
    }

    public void setActivityType(BKActivityTypes contentType) {
        this.activityType = contentType;
    }

    public AdConstants.MediaType getFormat() {
        return format;
    }

    public void setFormat(AdConstants.MediaType format) {
        this.format = format;
    }

    public ArrayList<AdPage> getPages() {
        return pages;
    }

    public void setPages(ArrayList<AdPage> adPageItems) {
        this.pages = adPageItems;
    }


    public void setAdUnitName(String adUnitName) {
        this.adUnitName = adUnitName;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }
}

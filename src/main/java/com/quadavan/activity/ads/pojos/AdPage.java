/*
 * Serializable holder for one ad page. It carries its naming and ids, a display duration and
 * status, the view built for it, what a tap does, and its tags, all through plain accessors.
 * BannerPagerAdapter reads the view, and BKBannerAdImageView passes the whole page to its click
 * listener.
 */
package com.quadavan.activity.ads.pojos;

import android.view.View;

import com.quadavan.activity.ads.AdConstants;

import java.io.Serializable;
import java.util.ArrayList;

public class AdPage implements Serializable {

    public String name = "";
    public String adUnitName = "";
    /**
     * Starts at 5 until setDuration replaces it.
     */
    public int duration = 5;
    public String campaignId = "";
    public String mediaId = "";
    public int status = 0;
    /**
     * Null until setView; BannerPagerAdapter adds this view to its pager, so it must be set before
     * the page is shown.
     */
    public View view = null;
    /**
     * Null until set, so readers of getClickAction must allow for no action.
     */
    public AdConstants.AdActionType clickAction = null;
    public String actionValue = "";
    /**
     * Starts empty rather than null.
     */
    public ArrayList<String> tags = new ArrayList<String>();

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getName() {
        return name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getStatus() {
        return status;
    }

    public void setAdUnitName(String adUnitName) {
        this.adUnitName = adUnitName;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public AdConstants.AdActionType getClickAction() {
        return clickAction;
    }

    public void setClickAction(AdConstants.AdActionType clickAction) {
        this.clickAction = clickAction;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    /**
     * Returns the stored list itself, so changes made through it change this page's tags.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Stores the given list as is, so passing null replaces the empty default and getTags then
     * returns null.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }
}

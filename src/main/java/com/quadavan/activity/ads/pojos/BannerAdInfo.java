/*
 * Pairs a banner id, empty by default, with its BannerAdConfig, which starts null and must be set
 * before BannerPagerAdapter reads pages through getConfig.
 */
package com.quadavan.activity.ads.pojos;

import java.io.Serializable;

public class BannerAdInfo implements Serializable {

    public BannerAdConfig config = null;
    public String bannerId = "";

    public BannerAdConfig getConfig() {
        return config;
    }

    public void setConfig(BannerAdConfig config) {
        this.config = config;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerId() {
        return bannerId;
    }
}

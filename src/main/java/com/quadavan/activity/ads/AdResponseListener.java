/*
 * Receives the server reply to an ad unit request. It either starts AdManager's server path or
 * clears the placement's registered view and reports -4.
 */
package com.quadavan.activity.ads;

import com.quadavan.activity.ads.pojos.BannerAdInfo;
import com.quadavan.activity.ads.views.AdTagHelper;
import com.quadavan.networking.NetworkResponseListener;
import com.quadavan.utils.BKUtilLogger;

class AdResponseListener implements NetworkResponseListener {
    final AdManager owner;

    AdResponseListener(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(int responseIdentifier, String responseString, int responseCode, Object object, String errorDes) {

        BKUtilLogger.showErrorLog("bk_test", " ads response data=" + responseString + " response type =" + responseCode + " response ==" + object);

        // responseCode 0 means the request succeeded. The body comes in object, not
        // responseString, so object must be non-null then. A reply carrying a code key takes the
        // failure branch.
        if (responseCode == 0 && owner.isResponseValid(object.toString())) {
            BannerAdInfo adInfo = owner.parseAdResponse(object.toString());
            owner.performAdOperations(false, adInfo);
        } else {
            AdTagHelper.removeAdView(owner.activityType, owner.tag);
            owner.notifyError(-4);
            BKUtilLogger.showErrorLog("bk", "Ads not available for the given tag1");
        }
    }
}

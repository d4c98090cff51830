/*
 * Shows an ad's landing page in a full-screen WebView and reports analytics around the visit.
 * onCreate reads the intent extras, loads the url and tracks a banner-click event; load times are
 * recorded as the page loads. On destroy it sends one redirect event carrying the ad ids and those
 * times, then blanks the WebView. When AppState has an adActivityCallback, that callback is told
 * when the activity is created and destroyed.
 */
package com.quadavan.activity.ads;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadavan.AppState;
import com.quadavan.BKBaseActivity;
import com.quadavan.BKProperties;
import com.quadavan.utils.TimeUtils;

import java.util.HashMap;

public class BKAdsWebActivity extends BKBaseActivity {

    /**
     * pageStartTime is taken once, when the WebView is built, not for each page. pageFinishTime is
     * overwritten on every finished load, so it holds the last one, or 0 if no load finished.
     */
    private long pageStartTime = 0;
    private long pageFinishTime = 0;
    private int adActivityType = 0;
    private int redirectType = 0;
    private int redirectAction = 0;
    private String adId = "";
    private String campaignId = "";
    private String url = "";
    private String impressionId = "";
    private String adUnitId = "";
    private WebView webView = null;
    private AdEventTracker adEventTracker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setupWebView, which loads the url read here.
        readIntentExtras();
        setupWebView();
        setContentView(webView);
        sendBannerClickEvent();
    }

    private void sendBannerClickEvent() {
        // This tracker is kept and reused by reportAdRedirect in onDestroy.
        adEventTracker = new AdEventTracker();
        adEventTracker.trackEvent(BKProperties.BKEventSubType.BK_EVENT_BANNER_UNIT_CLICKED.getValue(), null, true);
    }

    private void readIntentExtras() {
        Bundle intentExtras = getIntent().getExtras();
        // The extras are read only when a "from" key exists; otherwise every field keeps its
        // default, including the empty url.
        if (intentExtras != null && intentExtras.containsKey("from")) {
            url = intentExtras.getString("url");
            campaignId = intentExtras.getString("campaignID");
            adId = intentExtras.getString("adID");
            adActivityType = intentExtras.getInt("activityType");
            redirectType = intentExtras.getInt("redirectType");
            impressionId = intentExtras.getString("impressionID");
            adUnitId = intentExtras.getString("adUnitId");
            redirectAction = intentExtras.getInt("redirectAction");
        }
        if (AppState.getInstance().adActivityCallback != null) {
            AppState.getInstance().adActivityCallback.onActivityCreated();
        }
    }

    private void setupWebView() {
        pageStartTime = TimeUtils.getCurrentTime();
        webView = new WebView(this);
        webView.setWebViewClient(new AdWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

    }

    private class AdWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in the same view and returning true keeps navigation inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageFinishTime = TimeUtils.getCurrentTime();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }


    private void reportAdRedirect() {
        HashMap<String, Object> adRedirectEventPayload = new HashMap<String, Object>();
        adRedirectEventPayload.put("campaignId", campaignId);
        adRedirectEventPayload.put("adId", adId);
        adRedirectEventPayload.put("adType", adActivityType);
        adRedirectEventPayload.put("adUnitId", adUnitId);
        adRedirectEventPayload.put("impressionId", impressionId);
        adRedirectEventPayload.put("reD", true);
        adRedirectEventPayload.put("reC", true);
        adRedirectEventPayload.put("reAc", redirectAction);
        adRedirectEventPayload.put("reT", redirectType);
        adRedirectEventPayload.put("reST", pageStartTime);
        adRedirectEventPayload.put("reET", pageFinishTime);

        adEventTracker.trackEvent(adRedirectEventPayload);

    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.stopLoading();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The redirect event is sent before the page is blanked, with reD and reC always true and
        // the recorded start and finish times.
        reportAdRedirect();
        // Loading about:blank replaces the ad page so its content stops running.
        webView.loadUrl("about:blank");
        if (AppState.getInstance().adActivityCallback != null) {
            AppState.getInstance().adActivityCallback.onActivityDestroyed();
        }
    }
}

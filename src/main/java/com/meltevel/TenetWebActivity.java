/*
 * Shows a web page in an embedded WebView, picked from the launch extras, with a bottom bar for
 * back, forward, home, reload and stop, and an optional row of social icons that switch the page.
 * initViews picks the URL, sets up the WebView and starts the load, and applyThemes then colours
 * the bar from CMS branding. The custom WebViewClient drives the state: a page start shows the
 * progress bar and enables stop, and a page finish may clear the history and refresh the bar
 * icons. The flags mIsRedirect and mIsHomeIconPressed are shared between the click listeners and
 * that client.
 */
package com.meltevel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltevel.model.pojo.Branding;
import com.meltevel.model.pojo.CmsData;
import com.meltevel.utils.Debug;
import com.meltevel.utils.TenetDialog;
import com.meltevel.utils.TenetSingleton;
import com.meltevel.utils.TenetUtils;
import com.thc.hahnemann.R;

public class TenetWebActivity extends TenetBaseActivity {
    private ProgressBar mProgressBar;
    private TextView mWebHomeIv, mWebPrevIv, mWebNextIv, mWebCloseIv, mWebReloadIv, sliderMenuIv, mTitleTv;
    private WebView mWebView;
    private String mWebUrl;
    private Context mContext;

    /**
     * Set after shouldOverrideUrlLoading reloads a link itself and reset at each page start; if it
     * is still set when a page finishes, the history is cleared.
     */
    private boolean mIsRedirect = false;
    /**
     * While true, the next finished page clears the WebView history, so Back cannot go past the
     * home or social page. onPageFinished resets it after one use, and only when mIsRedirect is
     * false.
     */
    private boolean mIsHomeIconPressed = false;
    /**
     * isThemeColorAvialable gates updateNavigationIconsState: without a branding theme colour, the
     * enabled states of the bottom bar are only changed by onPageStarted.
     */
    private boolean isWebViewLoading, isSocial, isThemeColorAvialable;

    /**
     * Order matters: each social layout's tag is parsed as its index into this array, and
     * selectedPos and previousSelectedPos index it too.
     */
    private int[] mSocailIconsLyt = new int[]{R.id.twitterLyt, R.id.facebookLyt, R.id.linkedinLyt, R.id.googlePlusLyt, R.id.youtubeLyt};
    /**
     * previousSelectedPos starts at 0, so the first social tap removes the highlight from the
     * first entry, the Twitter layout.
     */
    private int previousSelectedPos = 0, mThemeColor, selectedPos = 0;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initViews();
        registerListeners();
        applyThemes();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No null check here, unlike onResume; initViews always assigns mWebView during onCreate.
        mWebView.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView paused in onPause, e.g. after the dialer or a dialog.
        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null)
            mWebView.destroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        mContext = this;
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebHomeIv = (TextView) findViewById(R.id.webHomeIv);
        mWebPrevIv = (TextView) findViewById(R.id.webPrevIv);
        mWebNextIv = (TextView) findViewById(R.id.webNextIv);
        mWebCloseIv = (TextView) findViewById(R.id.webCloseIv);
        mWebReloadIv = (TextView) findViewById(R.id.webReloadIv);
        Bundle webBundle = null;
        if (getIntent() != null) {
            webBundle = getIntent().getExtras();
        }
        sliderMenuIv = (TextView) findViewById(R.id.slider_button);
        // URL precedence is WebSiteUrl, then isBookAppointmentUrl, then key looked up in the
        // singleton URL map. Direct URLs get the back glyph and keyed ones the home glyph, but
        // both just finish the activity.
        if (webBundle != null) {
            String websiteUrl = webBundle.getString("WebSiteUrl");
            String bookAppointmentUrl = webBundle.getString("isBookAppointmentUrl");
            String key = webBundle.getString("key");
            if (!TextUtils.isEmpty(websiteUrl)) {
                mWebUrl = websiteUrl;
                sliderMenuIv.setText(R.string.iconfont_back);
            } else if (!TextUtils.isEmpty(bookAppointmentUrl)) {
                mWebUrl = bookAppointmentUrl;
                sliderMenuIv.setText(R.string.iconfont_back);
            } else if (!TextUtils.isEmpty(key)) {
                // The map may have no entry for the key, which leaves mWebUrl null and leads to
                // the dialog below.
                mWebUrl = TenetSingleton.getInstance().mUrls.get(key);
                sliderMenuIv.setText(R.string.iconfont_home);
            }

            isSocial = webBundle.getBoolean("social");
            if (isSocial) {
                findViewById(R.id.socialIconsLyt).setVisibility(View.VISIBLE);
                initSocialViews();
                // Social mode sets the home flag so the first finished page clears its history.
                mIsHomeIconPressed = true;
            }
            // Only the key symptomchecker, matched ignoring case, lets the system choose the
            // screen orientation.
            if (key != null && key.equalsIgnoreCase("symptomchecker"))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            // This check sits inside the bundle check, so with no extras at all there is no
            // dialog, only a blank page.
            if (TextUtils.isEmpty(mWebUrl)) {
                showDialog();
            }
        }

        mTitleTv = (TextView) findViewById(R.id.titleText);
        // A missing header extra gives null, which leaves the title empty.
        mTitleTv.setText(webBundle != null ? webBundle.getString("header") : null);
        mWebView = (WebView) findViewById(R.id.webView);
        // The client is set before the first loadUrl so that links on the first page are already
        // intercepted.
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);

        Debug.e("URL::::::::::::::::::::", mWebUrl);
        // An empty or null URL loads about:blank instead, so the WebView still shows a page.
        if (TextUtils.isEmpty(mWebUrl))
            mWebView.loadUrl("about:blank");
        else
            mWebView.loadUrl(mWebUrl);
    }

    private void registerListeners() {
        mWebHomeIv.setOnClickListener(bottomBarClickListener);
        mWebPrevIv.setOnClickListener(bottomBarClickListener);
        mWebNextIv.setOnClickListener(bottomBarClickListener);
        mWebCloseIv.setOnClickListener(bottomBarClickListener);
        mWebReloadIv.setOnClickListener(bottomBarClickListener);
        sliderMenuIv.setOnClickListener(homeIconClickListener);
    }

    /**
     * Must run after initViews because it styles views found there. Color.parseColor throws
     * IllegalArgumentException on a malformed colour string.
     */
    private void applyThemes() {
        CmsData cmsData = getCMSData();
        if (cmsData != null) {
            Branding branding = cmsData.getBranding();
            if (branding != null) {
                String themeColorCode = branding.getThemeColor();
                if (!TextUtils.isEmpty(themeColorCode)) {
                    isThemeColorAvialable = true;
                    mThemeColor = Color.parseColor(themeColorCode);
                    sliderMenuIv.setTextColor(mThemeColor);
                    // The colour selectors are applied before updateNavigationIconsState so that
                    // the enabled states set there show gray or the theme colour.
                    setSelectorsForBottomBarIcons(mContext, mWebPrevIv);
                    setSelectorsForBottomBarIcons(mContext, mWebNextIv);
                    setSelectorsForBottomBarIcons(mContext, mWebHomeIv);
                    setSelectorsForBottomBarIcons(mContext, mWebCloseIv);
                    setSelectorsForBottomBarIcons(mContext, mWebReloadIv);
                    updateNavigationIconsState();
                }
                String fontColorCode = branding.getFontColor();
                if (!TextUtils.isEmpty(fontColorCode)) {

                    int fontColor = Color.parseColor(fontColorCode);
                    mTitleTv.setTextColor(fontColor);
                }
                // This header view id comes from a different R class than the other views in this
                // screen.
                View titlebarLyt = findViewById(com.quadavan.R.id.top_header);
                TenetUtils.setGradiantColor(titlebarLyt, branding.getGradientBeginRgb(), branding.getGradientEndRgb(), true);

                View view = findViewById(R.id.bottomBarTransparentLyt);
                // The bottom bar gradient is always white to black from resources, whatever the
                // branding says.
                TenetUtils.setGradiantColor(view, getResources().getString(R.string.color_white), getResources().getString(R.string.color_black), true);
            }
        }
    }

    private void initSocialViews() {
        for (int i = 0; i < mSocailIconsLyt.length; i++) {
            findViewById(mSocailIconsLyt[i]).setOnClickListener(socialIconsClickListner);
        }
    }

    private void showDialog() {
        // In social mode the dialog has no callback and the screen stays open so another icon can
        // be tried; otherwise dismissing it finishes the activity.
        if (isSocial)
            TenetDialog.showDialog(this, getString(R.string.no_url_data_found));
        else
            TenetDialog.showDialog(this, getString(R.string.no_url_data_found), (new DialogClickCallBack() {
                @Override
                public void jobDone() {
                    finish();
                }
            }));
    }

    private final OnClickListener homeIconClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * Holds the last chosen social key. A view id with no matching case keeps the previous value,
     * initially "".
     */
    String key = "";
    private OnClickListener socialIconsClickListner = new OnClickListener() {

        @Override
        public void onClick(View v) {
            mIsHomeIconPressed = true;
            switch (v.getId()) {

                case R.id.twitterLyt:
                    key = "twitter";
                    break;
                case R.id.facebookLyt:
                    key = "facebook";
                    break;
                case R.id.linkedinLyt:
                    key = "linkedin";
                    break;
                case R.id.googlePlusLyt:
                    key = "googleplus";
                    break;
                case R.id.youtubeLyt:
                    key = "youtube";
                    break;
            }
            // The tag must be an integer string; a non-numeric tag throws NumberFormatException,
            // and one outside 0..4 makes setSelectedSocialIcon index out of bounds.
            selectedPos = Integer.parseInt(v.getTag().toString());
            setSelectedSocialIcon();
            mWebUrl = TenetSingleton.getInstance().mUrls.get(key);
            // The WebView is blanked before the dialog so that the previous network's page is not
            // left showing.
            if (TextUtils.isEmpty(mWebUrl)) {
                mWebView.loadUrl("about:blank");
                showDialog();
            } else {
                mWebView.loadUrl(mWebUrl);
            }
            Debug.e("URL:::::::::::::::::", mWebUrl);
            // A null URL is recorded as "none"; an empty string is passed on as it is.
            if (mWebUrl != null) {
                createPageEvent(key, mWebUrl);
            } else {
                createPageEvent(key, "none");
            }
            getTagAndShowActivity(key);
        }
    };

    @SuppressWarnings("deprecation")
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel links open the dialer with the number filled in, not a call. Returning true in
            // both branches means the WebView never follows a link by itself; other URLs are
            // reloaded here and flagged as a redirect.
            if (url.startsWith("tel")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
                mIsRedirect = true;
            }
            return true;
        }

        /**
         * While loading, stop is enabled and reload disabled; updateNavigationIconsState reverses
         * this on finish, but only when a theme colour exists.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isWebViewLoading = true;
            mProgressBar.setVisibility(View.VISIBLE);
            mIsRedirect = false;
            mWebCloseIv.setEnabled(true);
            mWebReloadIv.setEnabled(false);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The redirect flag wins: if both flags are set, the home flag stays set until a later
            // page finishes without a redirect.
            if (mIsRedirect)
                mWebView.clearHistory();
            else if (mIsHomeIconPressed) {
                mWebView.clearHistory();
                mIsHomeIconPressed = false;
            }
            isWebViewLoading = false;
            mProgressBar.setVisibility(View.GONE);
            updateNavigationIconsState();
        }
    }

    private final OnClickListener bottomBarClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.webHomeIv:
                    mIsHomeIconPressed = true;
                    // Home reloads mWebUrl, which after a social tap is that network's URL, and
                    // clears the history once the page finishes.
                    mWebView.loadUrl(mWebUrl);
                    break;
                case R.id.webReloadIv:
                    mWebView.reload();
                    break;
                case R.id.webCloseIv:
                    // Stop acts only while a load is in progress, as tracked by the page start and
                    // finish callbacks.
                    if (isWebViewLoading)
                        mWebView.stopLoading();
                    break;
                case R.id.webPrevIv:
                    if (mWebView.canGoBack())
                        mWebView.goBack();
                    break;
                case R.id.webNextIv:
                    if (mWebView.canGoForward())
                        mWebView.goForward();
                    break;
            }
        }
    };

    private void setSelectedSocialIcon() {
        // Example: previousSelectedPos 0 and a tap on the layout tagged 2 mark index 0 unselected
        // and index 2 selected, then previousSelectedPos becomes 2.
        findViewById(mSocailIconsLyt[previousSelectedPos]).setBackgroundResource(R.drawable.unselected_bg);
        findViewById(mSocailIconsLyt[selectedPos]).setBackgroundResource(R.drawable.selected_bg);
        previousSelectedPos = selectedPos;
    }

    public void updateNavigationIconsState() {
        if (isThemeColorAvialable) {
            if (mWebView.canGoBack()) {
                mWebPrevIv.setEnabled(true);
            } else {
                mWebPrevIv.setEnabled(false);
            }
            if (mWebView.canGoForward()) {
                mWebNextIv.setEnabled(true);
            } else {
                mWebNextIv.setEnabled(false);
            }
            // Home is enabled only when there is back history, that is, once the user has moved
            // away from the start page.
            if (mWebView.canGoBack()) {
                mWebHomeIv.setEnabled(true);
            } else {
                mWebHomeIv.setEnabled(false);
            }
            // Once a page has finished, stop is disabled and reload enabled.
            mWebCloseIv.setEnabled(false);
            mWebReloadIv.setEnabled(true);
        }
    }

    public void setSelectorsForBottomBarIcons(Context context, TextView view) {

        // The first matching state set wins: disabled icons take the gray resource colour and
        // enabled ones take mThemeColor.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_enabled} // enabled

        };

        int[] colors = new int[]{getResources().getColor(R.color.gray), mThemeColor};

        ColorStateList myList = new ColorStateList(states, colors);
        view.setTextColor(myList);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always leaves the screen rather than stepping back through the web history,
            // which is what the previous button does. The load is cleared and stopped before
            // finishing, and the key is still passed to the superclass.
            mWebView.loadUrl("");
            mWebView.stopLoading();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

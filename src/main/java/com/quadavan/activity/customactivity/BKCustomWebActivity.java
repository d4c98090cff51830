package com.quadavan.activity.customactivity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadavan.BKBaseActivity;

/**
 * Shows a web page inside the app: the in-app message web redirects and the web component. Reads
 * the extras {from:"redirections", url, redirectAction}; links followed in the page stay here.
 */
public class BKCustomWebActivity extends BKBaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = "";
		Bundle extras = getIntent().getExtras();
		// Only extras that contain "from" are read; otherwise url stays empty.
		if (extras != null && extras.containsKey("from")) {
			url = extras.getString("url", "");
		}
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		setContentView(webView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any page load when the screen is paused.
		webView.stopLoading();
	}
}

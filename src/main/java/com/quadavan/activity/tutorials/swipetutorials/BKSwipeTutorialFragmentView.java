package com.quadavan.activity.tutorials.swipetutorials;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadavan.R;

import java.util.Locale;

/**
 * The content of one tutorial page: a package file (an image, or a video that the fragment plays
 * while the page is visible) or a web source.
 */
public class BKSwipeTutorialFragmentView extends FrameLayout
{
	public BKSwipeTutorialFragmentView(Context context)
	{
		super(context);
		// Each page fills its parent.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * The shown view carries the page position as its tag and sends its clicks to listener.
	 */
	public void loadFile(String path, int position, View.OnClickListener listener)
	{
		View content;
		// Locale.US makes the extension check match regardless of device locale, so "CLIP.MP4"
		// counts as video.
		String lowerPath = path.toLowerCase(Locale.US);
		if (lowerPath.endsWith(".mp4") || lowerPath.endsWith(".3gp") || lowerPath.endsWith(".webm")
				|| lowerPath.endsWith(".mkv"))
		{
			CustomVideoView videoView = new CustomVideoView(getContext());
			// The fixed id lets the page's video be found by id.
			videoView.setId(R.id.TUTORIAL_VIDEO_VIEW_ID);
			videoView.setVideoPath(path);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			params.gravity = android.view.Gravity.CENTER;
			videoView.setLayoutParams(params);
			content = videoView;
		}
		else
		{
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// decodeFile returns null for a missing or undecodable file, which leaves the page
			// blank.
			imageView.setImageBitmap(BitmapFactory.decodeFile(path));
			imageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			content = imageView;
		}
		// The position tag lets one shared listener tell which page was tapped.
		content.setTag(Integer.valueOf(position));
		content.setOnClickListener(listener);
		addView(content);
	}

	/**
	 * Web pages get no position tag and no click listener.
	 */
	public void loadSource(String url)
	{
		WebView webView = new WebView(getContext());
		// With a WebViewClient set, links load inside this view instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		webView.loadUrl(url);
		addView(webView);
	}
}

/*
 * Button whose typeface comes from a custom XML attribute, loading one of three bundled Gotham
 * font files from the assets. Both inflation constructors call init, which reads the attribute,
 * compares it with three string resources and applies the matching face. The code-only constructor
 * skips init and keeps the default font.
 */
package com.meltevel.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.meltevel.TenetConstants;
import com.thc.hahnemann.R;

public class TenetButton extends Button implements TenetConstants {

	public TenetButton(Context context) {
		super(context);
	}

	public TenetButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TenetButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		Typeface tf;
		Resources resources = context.getResources();
		TypedArray ta = null;
		try {
			ta = getContext().obtainStyledAttributes(attrs,
					R.styleable.TenetCustomFont);
			// Index 2 of the TenetCustomFont styleable is read, and the comparisons ignore case.
			// An absent attribute yields null and leaves the button's font untouched.
			String tenetCustomFont = ta.getString(2);
			tf = null;
			if (tenetCustomFont != null) {
				if (tenetCustomFont.equalsIgnoreCase(resources
						.getString(R.string.font_bold))) {
					tf = Typeface.createFromAsset(getContext().getAssets(),
							"fonts/gothambold.ttf");
				} else if (tenetCustomFont.equalsIgnoreCase(resources
						.getString(R.string.font_medium))) {
					tf = Typeface.createFromAsset(getContext().getAssets(),
							"fonts/gothammedium.ttf");
				} else if (tenetCustomFont.equalsIgnoreCase(resources
						.getString(R.string.font_book))) {
					tf = Typeface.createFromAsset(getContext().getAssets(),
							"fonts/gothambook.ttf");
				}
				// A set value that matches none of the three names leaves tf null, and that null
				// is still passed here. Each instance loads its font asset afresh, so nothing is
				// cached.
				setTypeface(tf, Typeface.NORMAL);
			}

		} finally {
			// Recycling in finally releases the TypedArray even if loading a font throws.
			if (ta != null)
				ta.recycle();
		}
	}

}

/*
 * Static helpers that in-app message views use for sizing, colors, backgrounds and text styling.
 * No method keeps state; each works only from its arguments plus the device's display metrics or
 * API level.
 */
package com.quadavan.activity.inappmessage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavan.utils.BKUtilLogger;

import java.util.ArrayList;

public class InAppViewUtils {
	/**
	 * Converts dp to pixels with density, then divides by scaledDensity, giving dp times density
	 * over scaledDensity. At the default font scale this equals the input; with density 2 and
	 * scaledDensity 2.6, 10 dp gives 20 px and then about 7.69. A null context falls back to the
	 * system resources.
	 */
	public static final float dpToScaledPx(float dpValue, Context appContext) {
		final Resources resources;
		if (appContext == null)
			resources = Resources.getSystem();
		else
			resources = appContext.getResources();
		final float pixelValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
				resources.getDisplayMetrics());

		return pixelValue / resources.getDisplayMetrics().scaledDensity;
	}

	/**
	 * Adds the factor times 255 and truncates; the result is capped at 255 but not floored at 0.
	 * With factor 0.5, channel 64 gives 191 and channel 200 gives 255.
	 */
	public static int brightenChannel(int channel, float brightnessFactor) {
		final int adjustedBrightness = (int) (channel + (255f * brightnessFactor));
		return adjustedBrightness <= 255 ? adjustedBrightness : 255;
	}

	// Parses a "#RRGGBB" color and lightens each channel; falls back to black
	public static final int parseHexColor(String colorString) {
		// Length is checked and parsing done on the trimmed string. The first character is skipped
		// without checking it is '#'.
		if (colorString != null && colorString.trim().length() == 7) {
			// Characters that are not hex digits make parseInt throw NumberFormatException, which
			// is not caught here. For "#336699", red 51 becomes 178, green 102 becomes 229 and
			// blue 153 is capped at 255.
			final int hexColor = Integer.parseInt(colorString.trim().substring(1), 16);
			final int blue = brightenChannel(hexColor & 0xFF, 0.5f);
			final int green = brightenChannel((hexColor >> 8) & 0xFF, 0.5f);
			final int red = brightenChannel((hexColor >> 16) & 0xFF, 0.5f);
			final int color = Color.rgb(red, green, blue);

			return color;
		} else {
			BKUtilLogger.showDebugLog("bk_test", colorString == null ? "null" : "" + colorString.trim().length());
			return Color.BLACK;
		}
	}

	public static int getScreenSize(boolean isWidth, int sizePercentage, Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		if (wm != null)
			wm.getDefaultDisplay().getMetrics(displayMetrics);

		// Width ignores sizePercentage unless it is 0, which gives 80% of the screen width. Height
		// is height times percent over 100 in integer math, so 1920 and 50 give 960. Without a
		// window service the metrics stay zero and 0 is returned.
		if (isWidth)
			return sizePercentage == 0 ? (int) (displayMetrics.widthPixels * 0.8) : displayMetrics.widthPixels;
		else
			return (displayMetrics.heightPixels) * sizePercentage / 100;
	}

	public static void setViewBackground(final Bitmap bitmap, final ImageView imageView, Context context) {

		// From Lollipop on, the drawable is built with the app resources, so it takes the display
		// density, and the scale type becomes CENTER_INSIDE; older versions use the resource-less
		// constructor and leave the scale type as it was.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			imageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));

			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {

			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}

	}

	public static void setLayoutBackground(final Bitmap bitmap, final LinearLayout layout, Context context) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			layout.setBackground(new BitmapDrawable(context.getResources(), bitmap));

		} else {

			layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}

	}

	public static void setTextGravity(String alignment, TextView txtView) {
		// alignment must not be null, since a switch on a null string throws NullPointerException;
		// unknown values center the text.
		switch (alignment) {
		case "left":
			txtView.setGravity(Gravity.START);

			break;
		case "right":
			txtView.setGravity(Gravity.END);

			break;
		case "center":
			txtView.setGravity(Gravity.CENTER);

			break;
		default:

			txtView.setGravity(Gravity.CENTER);
		}
	}

	public static void applyTextStyles(ArrayList<String> txtStyles, TextView txtView, String text) {

		if (txtStyles.contains("bold") && txtStyles.contains("italic")) {
			txtView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
		}
		// Only the underline style sets the view's text, as a span over all of text; otherwise the
		// text is left as the caller set it.
		if (txtStyles.contains("underline")) {
			SpannableString content = new SpannableString(text);
			content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
			txtView.setText(content);
		}
		if ((txtStyles.contains("bold"))
				|| (txtStyles.contains("italic"))) {
			for (int j = 0; j < txtStyles.size(); j++) {

				switch (txtStyles.get(j)) {

				case "bold": {
					txtView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
					break;

				case "italic": {
					txtView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
				}
					break;

				default:
					break;
				}
			}
		}

	}
}

package com.quadavan.activity.inappmessage.views;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes of the in-app message parts that do not scale with the message.
 */
class InAppMessageSizes {

	/**
	 * Diameter in pixels of the circular image of layout 4: 100dp.
	 */
	static int getSize(Context context) {
		// Scaled by the screen density, so at density 3.0 this gives 300 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
				context.getResources().getDisplayMetrics());
	}
}

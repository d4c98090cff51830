package com.quadavan.enhancedpush;

import java.io.FileNotFoundException;

/**
 * Shows a GIF file as an animated notification.
 */
interface AnimatedLoader {
	/**
	 * imageViewId is the view in the banner layout that shows each frame.
	 */
	void loadAnimation(String gifPath, int imageViewId) throws FileNotFoundException;
}

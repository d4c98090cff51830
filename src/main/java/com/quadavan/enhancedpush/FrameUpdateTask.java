package com.quadavan.enhancedpush;

import android.graphics.Bitmap;

/**
 * Shows the view's current frame; posted to the view's handler by DecodeTask.
 */
class FrameUpdateTask implements Runnable {
	final GifDecoderView view;

	FrameUpdateTask(GifDecoderView view) {
		this.view = view;
	}

	@Override
	public void run() {
		Bitmap frame = view.frame;
		// The frame may have been recycled since DecodeTask set it, and drawing it would throw.
		if (frame != null && !frame.isRecycled()) {
			view.setImageBitmap(frame);
		}
	}
}

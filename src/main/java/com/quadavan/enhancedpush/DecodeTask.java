package com.quadavan.enhancedpush;

/**
 * Steps through the decoded frames of a GifDecoderView with each frame's delay, as often as the
 * GIF's loop count says (forever for 0), until the view stops decoding.
 */
class DecodeTask implements Runnable {
	final GifDecoderView view;

	DecodeTask(GifDecoderView view) {
		this.view = view;
	}

	@Override
	public void run() {
		GifDecoder decoder = view.decoder;
		int frameCount = decoder.getFrameCount();
		int loops = 0;
		// With no frames the loop ends at once instead of spinning.
		while (view.decoding && frameCount > 0) {
			for (int i = 0; i < frameCount && view.decoding; i++) {
				// Only the latest frame is held, so a frame not yet drawn when the next one is set
				// is skipped.
				view.frame = decoder.getFrame(i);
				view.handler.post(view.frameUpdater);
				try {
					Thread.sleep(decoder.getDelay(i));
				} catch (InterruptedException e) {
					// An interrupt ends the animation without clearing view.decoding.
					return;
				}
			}
			loops++;
			if (frameCount == 1 || (decoder.getLoopCount() > 0 && loops >= decoder.getLoopCount())) {
				view.decoding = false;
			}
		}
	}
}

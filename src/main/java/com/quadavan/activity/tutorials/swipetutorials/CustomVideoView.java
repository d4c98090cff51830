/*
 * Extends VideoView so that one optional PlayPauseListener is told after each start or pause has
 * run. setPlayPauseListener replaces any earlier listener, and passing null stops the
 * notifications.
 */
package com.quadavan.activity.tutorials.swipetutorials;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView
{

	public CustomVideoView(Context context)
	{
		super(context);
	}

	public CustomVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomVideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	private PlayPauseListener playPauseListener;

	@Override
	public void pause()
	{
		// Calling super first means the listener sees the new playback state.
		super.pause();
		if (playPauseListener != null)
		{
			playPauseListener.onPause();
		}
	}

	public void setPlayPauseListener(PlayPauseListener playPauseListener)
	{
		this.playPauseListener = playPauseListener;
	}

	@Override
	public void start()
	{
		super.start();
		if (playPauseListener != null)
		{
			playPauseListener.onPlay();
		}
	}

	public interface PlayPauseListener
	{
		void onPlay();

		void onPause();
	}
}

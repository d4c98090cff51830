package com.quadavan.enhancedpush;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RemoteViews;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Marked as a RemoteView so it may be named in a RemoteViews layout.
 */
@RemoteViews.RemoteView
public class GifDecoderView extends ImageView {

    boolean decoding = false; // Set once decoding has started
    GifDecoder decoder; // Current decoder object
    Bitmap frame; // The current animation frame
    final Handler handler = new Handler();
    final Runnable frameUpdater = new FrameUpdateTask(this);

    /**
     * Constructs a new GifDecoderView.
     *
     * @param context
     */
    public GifDecoderView(Context context) {
        super(context);

    }

    public GifDecoderView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public GifDecoderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Starts a new decode thread with the specified GIF data.
     *
     * @param input the gif
     */
    private void startDecoding(InputStream input) {
        // The whole stream is read synchronously on the calling thread before the decode thread
        // starts; only frame stepping runs in the background.
        decoder = new GifDecoder();
        decoder.read(input);
        decoding = true;
        new Thread(new DecodeTask(this)).start();
    }

    @Override
    public void setImageURI(Uri uri) {
        try {
            // A missing URI only logs the stack trace; the view then shows nothing and no decoding
            // starts.
            startDecoding(getContext().getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }

}

package com.quadavan.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {
    public BitmapScaler() {
        super();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, ScaleMode scaleMode) {
        Rect sourceRect = getSourceRect(bitmap.getWidth(), bitmap.getHeight(), width, height, scaleMode);
        Rect destRect = getDestRect(bitmap.getWidth(), bitmap.getHeight(), width, height, scaleMode);
        // The output size comes from the destination rect; in FIT mode it may be smaller than the
        // requested width by height.
        Bitmap scaled = Bitmap.createBitmap(destRect.width(), destRect.height(), Bitmap.Config.ARGB_8888);
        // FILTER_BITMAP_FLAG smooths the bitmap while scaling.
        new Canvas(scaled).drawBitmap(bitmap, sourceRect, destRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }

    public static Rect getDestRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        Rect rect;
        if (scaleMode == ScaleMode.FIT) {
            // FIT keeps the aspect ratio inside dstWidth by dstHeight. For example, 200x100 into
            // 100x100 has srcAspect = 2 > 1, which gives 100x50.
            float srcAspect = (float) srcWidth / srcHeight;
            if (srcAspect > (float) dstWidth / dstHeight) {
                // A zero srcHeight or dstHeight makes the ratio infinite or NaN, and the int casts
                // then give meaningless sizes.
                rect = new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));
            } else {
                rect = new Rect(0, 0, (int) (srcAspect * dstHeight), dstHeight);
            }
        } else {
            rect = new Rect(0, 0, dstWidth, dstHeight);
        }
        return rect;
    }

    public static Rect getSourceRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        Rect rect;
        if (scaleMode != ScaleMode.CROP) {
            rect = new Rect(0, 0, srcWidth, srcHeight);
        } else {
            // CROP takes a centred source region with the target's aspect ratio. For example,
            // 200x100 to 100x100 gives width 100 and offset 50, so the rect is (50, 0, 150, 100).
            float dstAspect = (float) dstWidth / dstHeight;
            float srcAspect = (float) srcWidth / srcHeight;
            if (srcAspect > dstAspect) {
                int cropWidth = (int) (dstAspect * srcHeight);
                int left = (srcWidth - cropWidth) / 2;
                rect = new Rect(left, 0, cropWidth + left, srcHeight);
            } else {
                int cropHeight = (int) (srcWidth / dstAspect);
                int top = (srcHeight - cropHeight) / 2;
                rect = new Rect(0, top, srcWidth, cropHeight + top);
            }
        }
        return rect;
    }

    public enum ScaleMode {CROP, FIT}
}

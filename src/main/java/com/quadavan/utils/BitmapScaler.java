package com.quadavan.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {
    public BitmapScaler() {
        super();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int i, int j, ScaleMode scalemode) {
        Rect rect = getSourceRect(bitmap.getWidth(), bitmap.getHeight(), i, j, scalemode);
        Rect rect1 = getDestRect(bitmap.getWidth(), bitmap.getHeight(), i, j, scalemode);
        // The output size comes from the destination rect; in FIT mode it may be smaller than the
        // requested i by j.
        Bitmap bitmap1 = Bitmap.createBitmap(rect1.width(), rect1.height(), Bitmap.Config.ARGB_8888);
        // Paint flag 2 is FILTER_BITMAP_FLAG, which smooths the bitmap while scaling.
        new Canvas(bitmap1).drawBitmap(bitmap, rect, rect1, new Paint(2));
        return bitmap1;
    }

    public static Rect getDestRect(int i, int j, int k, int l, ScaleMode scalemode) {
        Rect rect;
        if (scalemode == ScaleMode.FIT) {
            // FIT keeps the aspect ratio inside k by l. For example, 200x100 into 100x100 has f =
            // 2 > 1, which gives 100x50.
            float f = (float) i / j;
            label1:
            {
                if (f > (float) k / l) {
                    // Zero j or l makes the ratio infinite or NaN, and the int casts then give
                    // meaningless sizes.
                    rect = new Rect(0, 0, k, (int) (k / f));
                    break label1;
                } else {
                    rect = new Rect(0, 0, (int) (f * l), l);
                }
            }
        } else {
            rect = new Rect(0, 0, k, l);
        }
        return rect;
    }

    public static Rect getSourceRect(int i, int j, int k, int l, ScaleMode scalemode) {
        Rect rect;
        if (scalemode != ScaleMode.CROP) {
            rect = new Rect(0, 0, i, j);
        } else {
            // CROP takes a centred source region with the target's aspect ratio. For example,
            // 200x100 to 100x100 gives width 100 and offset 50, so the rect is (50, 0, 150, 100).
            float f = (float) k / l;
            float f1 = (float) i / j;
            if (f1 > f) {
                int i1 = j;
                int j1 = (int) (f * ((float) i1));
                int k1 = (i - j1) / 2;
                rect = new Rect(k1, 0, j1 + k1, j);
            } else {
                int l1 = i;
                int i2 = (int) ((float) l1 / f);
                int j2 = (j - i2) / 2;
                rect = new Rect(0, j2, i, i2 + j2);
            }
        }
        return rect;
    }

    public enum ScaleMode {CROP, FIT}
}

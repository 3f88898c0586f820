/*
 * Shrinks a bitmap so that neither side is longer than MAX_SIDE, keeping its aspect ratio.
 */
package com.lordelin.CropLib;

import android.graphics.Bitmap;

public class ConvetBitmap {

    private static final int MAX_SIDE = 500;

    // the bitmap scaled down so that no side exceeds MAX_SIDE pixels
    public static Bitmap Mytransform(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A bitmap already small enough is returned as the same object, not a copy.
        if (longest <= MAX_SIDE) {
            return bitmap;
        }
        // For 1000x750 the scale is 0.5, giving 500x375; sides are rounded to the nearest pixel.
        float scale = (float) MAX_SIDE / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}

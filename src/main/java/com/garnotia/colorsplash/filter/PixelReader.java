package com.garnotia.colorsplash.filter;

import android.graphics.Bitmap;

public class PixelReader {

    /**
     * The bitmap's pixels as ARGB, row by row.
     */
    public static int[] readPixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }
}

package com.garnotia.colorsplash.filter;

import android.graphics.Bitmap;

/**
 * High contrast: an S curve on every channel.
 */
public class FilterPreset3 extends FilterBase {

    public Bitmap process(Bitmap source) {
        return curves(source, new float[] { 0, 0, 64, 30, 128, 128, 192, 225, 255, 255 });
    }
}

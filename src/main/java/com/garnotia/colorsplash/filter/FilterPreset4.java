package com.garnotia.colorsplash.filter;

import android.graphics.Bitmap;

/**
 * Faded: blacks lifted and whites lowered on every channel.
 */
public class FilterPreset4 extends FilterBase {

    public Bitmap process(Bitmap source) {
        return curves(source, new float[] { 0, 70, 128, 140, 255, 205 });
    }
}

/*
 * Tones a bitmap through FilterBase.curves, with one curve per channel.
 */
package com.garnotia.colorsplash.filter;

import android.graphics.Bitmap;

/**
 * Magenta: red and blue lifted, green lowered.
 */
public class FilterPreset8 extends FilterBase {

    public Bitmap process(Bitmap source) {
        // Red and blue get identical points; for mid-grey 128 the curves ask 160, 100, 160.
        return curves(source, new float[] { 0, 30, 128, 160, 255, 255 },
                new float[] { 0, 0, 128, 100, 255, 220 },
                new float[] { 0, 30, 128, 160, 255, 255 });
    }
}

/*
 * Tones a bitmap through FilterBase.curves, with one curve each for red, green and blue.
 */
package com.garnotia.colorsplash.filter;

import android.graphics.Bitmap;

/**
 * Warm: red lifted, blue lowered.
 */
public class FilterPreset1 extends FilterBase {

    public Bitmap process(Bitmap source) {
        // Pairs are input, output; for mid-grey 128 the curves ask 170, 135, 95.
        return curves(source, new float[] { 0, 20, 128, 170, 255, 255 },
                new float[] { 0, 0, 128, 135, 255, 255 },
                new float[] { 0, 0, 128, 95, 255, 210 });
    }
}

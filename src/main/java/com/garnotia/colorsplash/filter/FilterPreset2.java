/*
 * Tones a bitmap through FilterBase.curves, with one curve per channel.
 */
package com.garnotia.colorsplash.filter;

import android.graphics.Bitmap;

/**
 * Cool: blue lifted, red lowered.
 */
public class FilterPreset2 extends FilterBase {

    public Bitmap process(Bitmap source) {
        // Green is the identity; for mid-grey 128 the curves ask 95, 128, 175.
        return curves(source, new float[] { 0, 0, 128, 95, 255, 225 },
                new float[] { 0, 0, 128, 128, 255, 255 },
                new float[] { 0, 35, 128, 175, 255, 255 });
    }
}

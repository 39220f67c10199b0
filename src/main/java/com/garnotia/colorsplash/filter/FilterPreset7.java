/*
 * Tones a bitmap through FilterBase.curves with three curves that keep blue highest.
 */
package com.garnotia.colorsplash.filter;

import android.graphics.Bitmap;

/**
 * Night: darkened, blue-tinted curves.
 */
public class FilterPreset7 extends FilterBase {

    public Bitmap process(Bitmap source) {
        // For mid-grey 128 the curves ask 60, 70, 120; for white 170, 190, 240.
        return curves(source, new float[] { 0, 0, 128, 60, 255, 170 },
                new float[] { 0, 0, 128, 70, 255, 190 },
                new float[] { 0, 20, 128, 120, 255, 240 });
    }
}

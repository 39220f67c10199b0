/*
 * Screens the original over a copy of itself passed through one curve.
 */
package com.garnotia.colorsplash.filter;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

/**
 * Glow: brightened curves screened over the photo.
 */
public class FilterPreset6 extends FilterBase {

    public Bitmap process(Bitmap source) {
        // The single curve asks 128 to become 60 on every channel; SCREEN then lifts the result.
        return blend(getSource(), curves(source, new float[] { 0, 0, 128, 60, 255, 200 }),
                PorterDuff.Mode.SCREEN);
    }
}

package com.garnotia.colorsplash.filter;

import android.graphics.Bitmap;

/**
 * Golden: red and green lifted, blue pressed down.
 */
public class FilterPreset10 extends FilterBase {

    public Bitmap process(Bitmap source) {
        return curves(source, new float[] { 0, 40, 128, 180, 255, 255 },
                new float[] { 0, 20, 128, 150, 255, 245 },
                new float[] { 0, 0, 128, 60, 255, 140 });
    }
}

/*
 * Curves a copy of the bitmap, then multiplies the original over it with FilterBase.blend.
 */
package com.garnotia.colorsplash.filter;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

/**
 * Vintage: yellowed curves multiplied over the photo.
 */
public class FilterPreset5 extends FilterBase {

    public Bitmap process(Bitmap source) {
        // getSource() is set only by apply, so reach this through apply.
        return blend(getSource(), curves(source, new float[] { 0, 50, 255, 255 },
                new float[] { 0, 40, 255, 240 }, new float[] { 0, 20, 255, 150 }),
                PorterDuff.Mode.MULTIPLY);
    }
}

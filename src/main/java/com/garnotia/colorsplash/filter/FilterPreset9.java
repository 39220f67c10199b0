package com.garnotia.colorsplash.filter;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

/**
 * Cross process: red in an S curve, green lifted, blue flattened, overlaid on the photo.
 */
public class FilterPreset9 extends FilterBase {

    public Bitmap process(Bitmap source) {
        return blend(getSource(), curves(source, new float[] { 0, 0, 64, 40, 192, 220, 255, 255 },
                new float[] { 0, 30, 128, 150, 255, 255 }, new float[] { 0, 60, 255, 190 }),
                PorterDuff.Mode.OVERLAY);
    }
}

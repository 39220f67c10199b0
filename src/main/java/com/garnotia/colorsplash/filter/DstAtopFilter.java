/*
 * Recolours a bitmap by passing every pixel through three fixed tone curves, one per colour
 * channel, then composites the curved copy with the base class's source bitmap using Porter-Duff
 * DST_ATOP. process overwrites the inherited width, height, pixels and filtered fields on each
 * call, and buildCurves makes a fresh ChannelCurves every time.
 */
package com.garnotia.colorsplash.filter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.Log;

public class DstAtopFilter extends FilterBase {

    public DstAtopFilter() {
    }

    private final String tag = "Amaro";

	@SuppressLint("NewApi")
    public Bitmap process(Bitmap source) {
        Log.i(tag, String.valueOf(source.getWidth()));
        Log.i(tag, String.valueOf(source.getHeight()));

        width = source.getWidth();
        height = source.getHeight();

        // Apply curves
        pixels = PixelReader.readPixels(source);
        pixels = buildCurves().apply(pixels, width, height);

        // Create bitmap from curved pixels
        filtered = Bitmap.createBitmap(pixels, 0, width, width, height,
                Bitmap.Config.ARGB_8888);

        // The first bitmap blended is getSource() from the base class, not the source argument;
        // the curves are computed from the argument only.
        return blend(getSource(), filtered, PorterDuff.Mode.DST_ATOP);
    }

    private ChannelCurves buildCurves() {
        final ChannelCurves curves = new ChannelCurves();
        final ToneCurve[] cArray = new ToneCurve[3];

        final ToneCurve curve0 = new ToneCurve();
        final ToneCurve curve1 = new ToneCurve();
        final ToneCurve curve2 = new ToneCurve();
        cArray[0] = curve0;
        cArray[1] = curve1;
        cArray[2] = curve2;

        // Points are written on a 0 to 255 scale, 13 per curve; curve0 drives red, curve1 green
        // and curve2 blue.
        curve0.outputs = new float[] { 26, 43, 64, 114, 148, 177, 193, 202,
                208, 218, 229, 241, 251 };
        curve0.inputs = new float[] { 0, 15, 32, 65, 83, 109, 127, 146, 170,
                195, 215, 234, 255 };

        for (int i = 0; i < curve0.inputs.length; i++) {
            // Multiplying by 100/255 and then dividing by 100 equals dividing by 255, so 255
            // becomes 1.0 and 127 about 0.498, the 0 to 1 scale ToneCurve expects.
            curve0.inputs[i] = curve0.inputs[i] * 100f / 255f / 100f;
            curve0.outputs[i] = (curve0.outputs[i] * 100f / 255f) / 100f;
        }

        curve1.outputs = new float[] { 0, 32, 72, 123, 147, 188, 205, 210, 222,
                224, 235, 246, 255 };
        curve1.inputs = new float[] { 0, 26, 49, 72, 89, 115, 147, 160, 177,
                189, 215, 234, 255 };

        for (int i = 0; i < curve1.inputs.length; i++) {
            curve1.inputs[i] = curve1.inputs[i] * 100f / 255f / 100f;
            curve1.outputs[i] = (curve1.outputs[i] * 100f / 255f) / 100f;
        }

        curve2.outputs = new float[] { 29, 72, 124, 147, 162, 175, 184, 189,
                195, 203, 216, 237, 247 };
        curve2.inputs = new float[] { 1, 30, 57, 74, 87, 108, 130, 152, 172,
                187, 215, 239, 255 };

        for (int i = 0; i < curve2.inputs.length; i++) {
            curve2.inputs[i] = curve2.inputs[i] * 100f / 255f / 100f;
            curve2.outputs[i] = (curve2.outputs[i] * 100f / 255f) / 100f;
        }

        curves.setCurves(cArray);
        return curves;
    }
}

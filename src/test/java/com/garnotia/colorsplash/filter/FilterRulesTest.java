/*
 * Checks the filter maths on single pixels and small bitmaps. ToneCurve turns its output knots
 * into a lookup table indexed 0 to 255. ChannelCurves applies one curve per RGB channel, or one
 * curve to all three, and keeps alpha. Interpolator reaches its end knots and clamps, and the
 * ImageEffects effects and emboss give fixed values.
 */
package com.garnotia.colorsplash.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.garnotia.colorsplash.Utils.ImageEffects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterRulesTest {

    @Test
    public void channelCurvesTakeOneTableEachOrOneForAllAndKeepAlpha() {
        ToneCurve invert = new ToneCurve();
        // Outputs 1 then 0 make a falling line, so a channel value v becomes 255 - v: 10 maps to
        // 245.
        invert.outputs = new float[] { 1, 0 };
        ChannelCurves curves = new ChannelCurves();
        curves.setCurves(new ToneCurve[] { invert, new ToneCurve(), new ToneCurve() });
        int[] pixels = { Color.argb(100, 10, 20, 30) };
        assertArrayEquals(new int[] { Color.argb(100, 245, 20, 30) }, curves.apply(pixels, 1, 1));
        // A single curve applies to all three channels: 10, 20, 30 become 245, 235, 225, and alpha
        // 100 is kept.
        curves.setCurves(new ToneCurve[] { invert });
        assertArrayEquals(new int[] { Color.argb(100, 245, 235, 225) }, curves.apply(pixels, 1, 1));
        // An array of two curves is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> curves.setCurves(new ToneCurve[2]));
    }

    @Test
    public void curvesReachTheirEndPoints() {
        float[] knots = { 0.2f, 0.2f, 0.5f, 0.8f, 0.8f };
        // At 0 and 1 the result is the first and last knot, 0.2 and 0.8.
        assertEquals(0.2f, Interpolator.interpolate(0, knots.length, knots), 1e-6f);
        assertEquals(0.8f, Interpolator.interpolate(1, knots.length, knots), 1e-6f);
        assertEquals(255, Interpolator.clamp(300, 0, 255));
        assertEquals(0, Interpolator.clamp(-4, 0, 255));
        ToneCurve lifted = new ToneCurve();
        lifted.outputs = new float[] { 0.2f, 1 };
        // Outputs 0.2 and 1 give lut[0] = 0.2 x 255 = 51 and lut[255] = 255.
        int[] lut = lifted.buildLut();
        assertEquals(51, lut[0]);
        assertEquals(255, lut[255]);
    }

    /**
     * Every input here is one pixel, so the top-left pixel is the whole result.
     */
    private static int effect(Bitmap result) {
        return result.getPixel(0, 0);
    }

    @Test
    public void effectsFollowTheirChannelRules() {
        Bitmap pixel = Bitmap.createBitmap(new int[] { Color.rgb(200, 100, 50) }, 1, 1, Bitmap.Config.ARGB_8888);
        ImageEffects effects = new ImageEffects();
        // For the pixel (200, 100, 50), filter (0, 255, 0) keeps only green, 100; inversion gives
        // 255 minus each channel.
        assertEquals(Color.rgb(0, 100, 0), effect(effects.applyColorFilter(pixel, 0, 255, 0)));
        assertEquals(Color.rgb(55, 155, 205), effect(effects.applyInvert(pixel)));
        assertEquals(Color.rgb(124, 124, 124), effect(effects.applyGrayscale(pixel)));
        assertEquals(Color.BLACK, effect(effects.applyBlack(pixel)));
        // Adding 80 gives 280, 180, 130, and red is clamped to 255.
        assertEquals(Color.rgb(255, 180, 130), effect(effects.applyBrightness(pixel, 80)));
        // Each channel drops to a multiple of 64: 200 to 192, 100 to 64, 50 to 0.
        assertEquals(Color.rgb(192, 64, 0), effect(effects.applyColorDepth(pixel, 64)));
        assertEquals(Color.rgb(201, 80, 16), effect(effects.applySepia(pixel, 10, 1.5, 0.6, 0.12)));
        // Shading with green gives green the grey value 124 and zeroes red and blue.
        assertEquals(Color.rgb(0, 124, 0), effect(effects.applyShading(pixel, Color.GREEN)));
    }

    @Test
    public void convolutionLeavesTheBorderUntouched() {
        int[] grey = new int[16];
        java.util.Arrays.fill(grey, Color.rgb(90, 90, 90));
        Bitmap embossed = new ImageEffects().applyEmboss(Bitmap.createBitmap(grey, 4, 4, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 16; i++) {
            // i % 4 is the column and i / 4 the row; only the four interior pixels have all eight
            // neighbours inside the 4x4 bitmap.
            boolean border = i % 4 == 0 || i % 4 == 3 || i < 4 || i >= 12;
            // Border pixels come out 0, alpha included, while flat grey 90 embosses to 127 inside.
            assertEquals("pixel " + i, border ? 0 : Color.rgb(127, 127, 127), embossed.getPixel(i % 4, i / 4));
        }
    }
}

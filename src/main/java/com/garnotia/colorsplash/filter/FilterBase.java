package com.garnotia.colorsplash.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * A filter over a whole bitmap. apply keeps the source for getSource() and returns what process
 * makes of it.
 */
public abstract class FilterBase {
    protected int width;
    protected int height;
    protected int[] pixels;
    protected Bitmap filtered;
    private Bitmap source;

    public Bitmap apply(Bitmap source) {
        this.source = source;
        return process(source);
    }

    public abstract Bitmap process(Bitmap source);

    public Bitmap getSource() {
        return source;
    }

    /**
     * Draws layer with mode over a copy of base. With DST_ATOP over two opaque bitmaps the result
     * is base, so base is the one that shows.
     */
    protected Bitmap blend(Bitmap layer, Bitmap base, PorterDuff.Mode mode) {
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(mode));
        new Canvas(result).drawBitmap(layer, 0, 0, paint);
        return result;
    }

    /**
     * Maps source through one tone curve for every channel, or one each for red, green and blue.
     * Each curve is given as input, output pairs on 0..255. Sets pixels and filtered.
     */
    protected Bitmap curves(Bitmap source, float[]... points) {
        ToneCurve[] toneCurves = new ToneCurve[points.length];
        for (int c = 0; c < points.length; c++) {
            toneCurves[c] = new ToneCurve();
            toneCurves[c].inputs = new float[points[c].length / 2];
            toneCurves[c].outputs = new float[points[c].length / 2];
            for (int i = 0; i < points[c].length / 2; i++) {
                toneCurves[c].inputs[i] = points[c][2 * i] / 255f;
                toneCurves[c].outputs[i] = points[c][2 * i + 1] / 255f;
            }
        }
        ChannelCurves channelCurves = new ChannelCurves();
        channelCurves.setCurves(toneCurves);
        width = source.getWidth();
        height = source.getHeight();
        pixels = channelCurves.apply(PixelReader.readPixels(source), width, height);
        filtered = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        return filtered;
    }
}

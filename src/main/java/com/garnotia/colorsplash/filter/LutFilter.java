package com.garnotia.colorsplash.filter;

/**
 * Maps each pixel's red, green and blue through its channel's table, built once by buildLuts.
 */
public abstract class LutFilter {
    protected boolean built;
    protected int[] redLut;
    protected int[] greenLut;
    protected int[] blueLut;

    protected abstract void buildLuts();

    /**
     * Returns new pixels; alpha is kept.
     */
    public int[] apply(int[] pixels, int width, int height) {
        if (!built) {
            buildLuts();
        }
        int[] result = new int[width * height];
        for (int i = 0; i < result.length; i++) {
            int pixel = pixels[i];
            result[i] = (pixel & 0xff000000) | (redLut[(pixel >> 16) & 0xff] << 16)
                    | (greenLut[(pixel >> 8) & 0xff] << 8) | blueLut[pixel & 0xff];
        }
        return result;
    }
}

/*
 * Builds red, green and blue lookup tables from tone curves: a single curve's table is shared by
 * all three channels, and three curves feed red, green and blue in that order.
 */
package com.garnotia.colorsplash.filter;

public class ChannelCurves extends LutFilter {
    private ToneCurve curves[] = new ToneCurve[1];

    public ChannelCurves() {
        curves = new ToneCurve[3];
        curves[0] = new ToneCurve();
        curves[1] = new ToneCurve();
        curves[2] = new ToneCurve();
    }

    @Override
    protected void buildLuts() {
        built = true;
        if (curves.length == 1) {
            redLut = greenLut = blueLut = curves[0].buildLut();
        } else {
            redLut = curves[0].buildLut();
            greenLut = curves[1].buildLut();
            blueLut = curves[2].buildLut();
        }
    }

    public void setCurves(ToneCurve curves[]) {
        // Null, or any length other than 1 or 3, is rejected; clearing built marks the tables as
        // stale.
        if (curves == null || curves.length != 1 && curves.length != 3) {
            throw new IllegalArgumentException("Curves must be length 1 or 3");
        }
        this.curves = curves;
        built = false;
    }

    @Override
    public String toString() {
        return "Colors/Curves...";
    }
}

/*
 * Turns matching input and output control points on a 0 to 1 scale into a 256-entry table mapping
 * each channel value to a new one.
 */
package com.garnotia.colorsplash.filter;

public class ToneCurve {
    public float inputs[] = { 0, 1 };
    public float outputs[] = { 0, 1 };

    protected int[] buildLut() {
        final int lutSize = 256;
        final int lutMult = 1024;

        // pad end points
        final float paddedInputs[] = new float[inputs.length + 2];
        final float paddedOutputs[] = new float[inputs.length + 2];

        System.arraycopy(inputs, 0, paddedInputs, 1, inputs.length);
        System.arraycopy(outputs, 0, paddedOutputs, 1, inputs.length);
        // The end points are repeated once each, so the default {0, 1} becomes {0, 0, 1, 1}.
        paddedInputs[0] = paddedInputs[1];
        paddedOutputs[0] = paddedOutputs[1];
        paddedInputs[paddedInputs.length - 1] = paddedInputs[paddedInputs.length - 2];
        paddedOutputs[paddedOutputs.length - 1] = paddedOutputs[paddedOutputs.length - 2];

        final int lut[] = new int[lutSize];
        // The same fx, from 0 to 1023/1024, is interpolated through both point lists, so input and
        // output move together along the curve.
        for (int x = 0; x < lutMult; x++) {
            final float fx = (float) x / lutMult;
            final float fy_input = Interpolator.interpolate(fx,
                    paddedInputs.length, paddedInputs);
            final int y_input = (int) (fy_input * 255.0f + 0.5f);
            final float fy_output = Interpolator.interpolate(fx, paddedInputs.length,
                    paddedOutputs);
            final int y_output = (int) (fy_output * 255.0f + 0.5f);
            // Several samples can land on one slot, with the last one winning; any slot no sample
            // reaches stays 0.
            lut[Interpolator.clamp(y_input, 0, 255)] = Interpolator
                    .clamp(y_output, 0, 255);
        }
        return lut;
    }
}

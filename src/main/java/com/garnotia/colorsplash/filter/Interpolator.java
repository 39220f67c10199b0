package com.garnotia.colorsplash.filter;

public class Interpolator {

    /**
     * Catmull-Rom spline through knots[1] .. knots[numKnots - 2], at x in 0..1; the first and last
     * knots only steer the ends. At x = 0 it gives knots[1], at x = 1 knots[numKnots - 2].
     */
    public static float interpolate(float x, int numKnots, float[] knots) {
        int spans = numKnots - 3;
        if (spans < 1) {
            throw new IllegalArgumentException("Too few knots in spline");
        }
        x = Math.max(0f, Math.min(1f, x)) * spans;
        int span = Math.min((int) x, spans - 1);
        x -= span;
        float k0 = knots[span];
        float k1 = knots[span + 1];
        float k2 = knots[span + 2];
        float k3 = knots[span + 3];
        float c3 = -0.5f * k0 + 1.5f * k1 - 1.5f * k2 + 0.5f * k3;
        float c2 = k0 - 2.5f * k1 + 2f * k2 - 0.5f * k3;
        float c1 = -0.5f * k0 + 0.5f * k2;
        return ((c3 * x + c2) * x + c1) * x + k1;
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }
}

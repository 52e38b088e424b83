// Stand-in for MPAndroidChart 3.0.x BarEntry: a bar at x with one value, or a stacked bar with several (y is their sum).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        yVals = null;
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        yVals = vals;
    }

    private static float sum(float[] vals) {
        float sum = 0;
        // A null array throws here, while the library sums it to zero.
        for (float v : vals) sum += v;
        return sum;
    }

    /** The stacked values, or null for a simple bar. */
    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }
}

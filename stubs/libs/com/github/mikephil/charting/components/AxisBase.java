// Stand-in for MPAndroidChart 3.0.x AxisBase: lines, grid, label count and label formatter of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private static final IAxisValueFormatter PLAIN = new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Gives a whole number or one decimal, whereas the library's default formatter picks
            // the number of decimals from the axis range.
            return value == (int) value ? String.valueOf((int) value) : String.format(java.util.Locale.US, "%.1f", value);
        }
    };

    private IAxisValueFormatter valueFormatter;
    private boolean drawAxisLine = true, drawGridLines = true, hasMinimum;
    /**
     * The grid colour defaults to light gray here, while the library's default is gray.
     */
    private int axisLineColor = Color.GRAY, gridColor = Color.LTGRAY, labelCount = 6;
    private float axisLineWidth = 1f, gridLineWidth = 1f, axisMinimum;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The formatter set by the app, or a plain number formatter. */
    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : PLAIN;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /** In dp. */
    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    /** In dp. */
    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
        hasMinimum = true;
    }

    /** The set minimum, or the given fallback when none was set. */
    public float getAxisMinimum(float fallback) {
        return hasMinimum ? axisMinimum : fallback;
    }

    // Labels here are one per x step (bars) or labelCount steps (values), so granularity needs no setting.
    public void setGranularity(float granularity) {
    }

    public void setGranularityEnabled(boolean enabled) {
    }
}

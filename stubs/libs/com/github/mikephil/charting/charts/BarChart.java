// Stand-in for MPAndroidChart 3.0.x BarChart: plain (stacked) bar chart with x labels from the x axis' formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private boolean drawValueAboveBar = true;
    private RectF content = new RectF();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawValueAboveBar(boolean above) {
        drawValueAboveBar = above;
    }

    // Shadows, grid background, zooming and dragging of the original renderer: this plain chart
    // always shows every bar at once, so there is nothing to zoom, pinch or drag.
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * Ignored here. A highlighted stacked bar is always shaded over its whole height, which is
     * what the library's full-bar mode does.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    /**
     * Ignored. Each bar here already sits inside its own slot, which is the effect the library
     * gets from fitBars by widening the x range by half a bar on each side.
     */
    public void setFitBars(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void zoom(float scaleX, float scaleY, float x, float y) {
    }

    public void fitScreen() {
    }

    /** Bars run left to right; HorizontalBarChart turns them to run top to bottom. */
    protected boolean isHorizontal() {
        return false;
    }

    @Override
    protected Entry entryAt(float x, int dataSetIndex) {
        IBarDataSet set = getData().getDataSetByIndex(dataSetIndex);
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == x) return set.getEntryForIndex(i);
        }
        return null;
    }

    @Override
    protected Highlight highlightAt(float px, float py) {
        if (!content.contains(px, py)) return null;
        BarData data = getData();
        int slots = (int) (data.getXMax() - data.getXMin()) + 1;
        float along = isHorizontal() ? (py - content.top) / content.height() : (px - content.left) / content.width();
        float x = data.getXMin() + (int) (along * slots);
        for (int d = 0; d < data.getDataSetCount(); d++) {
            Entry e = entryAt(x, d);
            if (e != null) return new Highlight(x, e.getY(), d);
        }
        return null;
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        for (IBarDataSet set : getData().getDataSets()) {
            String[] stack = set.getStackLabels();
            if (stack != null && stack.length > 0) {
                for (int i = 0; i < stack.length; i++) {
                    labels.add(stack[i]);
                    colors.add(set.getColor(i));
                }
            } else if (set.getLabel() != null && set.getLabel().length() > 0) {
                labels.add(set.getLabel());
                colors.add(set.getColor(0));
            }
        }
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        BarData data = getData();
        boolean hz = isHorizontal();
        float label = dp(40), pad = dp(8);
        content = new RectF(area.left + pad, area.top + pad, area.right - pad, area.bottom - pad);
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        if (xAxis.isEnabled()) {
            if (hz) content.left += label;
            else if (xTop) content.top += label;
            else content.bottom -= label;
        }
        if (axisLeft.isEnabled()) {
            if (hz) content.top += label / 2;
            else content.left += label;
        }
        if (axisRight.isEnabled()) {
            if (hz) content.bottom -= label / 2;
            else content.right -= label;
        }
        float yMin = axisLeft.getAxisMinimum(Math.min(0, data.getYMin()));
        float yMax = Math.max(data.getYMax(), yMin + 1);
        yMax = yMin + (yMax - yMin) * 1.1f;
        float xMin = data.getXMin();
        int slots = (int) (data.getXMax() - xMin) + 1;
        float slot = (hz ? content.height() : content.width()) / slots;
        float valueLength = hz ? content.width() : content.height();

        // value grid and labels
        int steps = Math.max(1, axisLeft.getLabelCount() - 1);
        paint.setTextSize(dp(axisLeft.getTextSize()));
        paint.setTextAlign(hz ? Paint.Align.CENTER : Paint.Align.RIGHT);
        for (int s = 0; s <= steps; s++) {
            float v = yMin + (yMax - yMin) * s / steps;
            float at = valueLength * s / steps;
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                paint.setStrokeWidth(dp(axisLeft.getGridLineWidth()));
                line(canvas, hz, 0, slots * slot, at, at);
            }
            String text = axisLeft.getValueFormatter().getFormattedValue(v, axisLeft);
            if (axisLeft.isEnabled()) {
                paint.setColor(axisLeft.getTextColor());
                if (hz) canvas.drawText(text, content.left + at, content.top - pad / 2, paint);
                else canvas.drawText(text, content.left - pad / 2, content.bottom - at + paint.getTextSize() / 3, paint);
            }
            // The right axis only mirrors the left axis' values and labels. Its own minimum, label
            // count, formatter and grid settings are never read, whereas the library scales and
            // labels each axis on its own.
            if (axisRight.isEnabled()) {
                paint.setColor(axisRight.getTextColor());
                paint.setTextAlign(hz ? Paint.Align.CENTER : Paint.Align.LEFT);
                if (hz) canvas.drawText(text, content.left + at, content.bottom + paint.getTextSize() + pad / 2, paint);
                else canvas.drawText(text, content.right + pad / 2, content.bottom - at + paint.getTextSize() / 3, paint);
                paint.setTextAlign(hz ? Paint.Align.CENTER : Paint.Align.RIGHT);
            }
        }

        // bars, highlight and values
        for (int d = 0; d < data.getDataSetCount(); d++) {
            IBarDataSet set = data.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float center = (e.getX() - xMin + 0.5f) * slot, half = data.getBarWidth() * slot / 2;
                float[] parts = e.isStacked() ? e.getYVals() : new float[]{e.getY()};
                // Parts are stacked in order from zero with negative ones included, so a negative
                // part pulls the running total back down. The library instead stacks negative
                // parts below zero, apart from the positive ones.
                float from = 0;
                for (int k = 0; k < parts.length; k++) {
                    paint.setColor(set.getColor(e.isStacked() ? k : i));
                    bar(canvas, hz, center - half, center + half, scale(from, yMin, yMax, valueLength), scale(from + parts[k], yMin, yMax, valueLength));
                    from += parts[k];
                }
                float end = scale(e.getY(), yMin, yMax, valueLength);
                if (highlight != null && highlight.getDataSetIndex() == d && highlight.getX() == e.getX()) {
                    paint.setColor(set.getHighLightColor());
                    paint.setAlpha(120);
                    bar(canvas, hz, center - half, center + half, 0, end);
                    paint.setAlpha(255);
                }
                if (data.isDrawValuesEnabled()) {
                    paint.setColor(data.getValueTextColor());
                    paint.setTextSize(dp(data.getValueTextSize()));
                    paint.setTextAlign(hz ? Paint.Align.LEFT : Paint.Align.CENTER);
                    String text = valueText(e.getY(), e, d);
                    float off = drawValueAboveBar ? pad / 2 : -pad / 2 - (hz ? paint.measureText(text) : paint.getTextSize());
                    if (hz) canvas.drawText(text, content.left + end + off, content.top + center + paint.getTextSize() / 3, paint);
                    else canvas.drawText(text, content.left + center, content.bottom - end - off, paint);
                }
            }
        }

        // x labels from the app's formatter, one per x step
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(hz ? Paint.Align.RIGHT : Paint.Align.CENTER);
            // Every integer x from the data minimum gets one label, so entries at fractional x get
            // none. The library instead spaces its labels by its own label count and granularity.
            for (int s = 0; s < slots; s++) {
                String text = xAxis.getValueFormatter().getFormattedValue(xMin + s, xAxis);
                float px = hz ? content.left - pad / 2 : content.left + (s + 0.5f) * slot;
                float py = hz ? content.top + (s + 0.5f) * slot + paint.getTextSize() / 3
                        : xTop ? content.top - pad : content.bottom + paint.getTextSize() + pad / 2;
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), px, py);
                canvas.drawText(text, px, py, paint);
                canvas.restore();
            }
        }

        // axis lines
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            float at = xTop && !hz ? valueLength : 0;
            line(canvas, hz, 0, slots * slot, at, at);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            paint.setStrokeWidth(dp(axisLeft.getAxisLineWidth()));
            line(canvas, hz, 0, 0, 0, valueLength);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            paint.setColor(axisRight.getAxisLineColor());
            paint.setStrokeWidth(dp(axisRight.getAxisLineWidth()));
            line(canvas, hz, slots * slot, slots * slot, 0, valueLength);
        }
    }

    private float scale(float value, float min, float max, float length) {
        return Math.max(0, (value - min) / (max - min) * length * phaseY);
    }

    /** A bar between two positions along the x axis and two offsets along the value axis. */
    private void bar(Canvas canvas, boolean hz, float c0, float c1, float v0, float v1) {
        if (hz) canvas.drawRect(content.left + v0, content.top + c0, content.left + v1, content.top + c1, paint);
        else canvas.drawRect(content.left + c0, content.bottom - v1, content.left + c1, content.bottom - v0, paint);
    }

    private void line(Canvas canvas, boolean hz, float c0, float c1, float v0, float v1) {
        if (hz) canvas.drawLine(content.left + v0, content.top + c0, content.left + v1, content.top + c1, paint);
        else canvas.drawLine(content.left + c0, content.bottom - v0, content.left + c1, content.bottom - v1, paint);
    }
}

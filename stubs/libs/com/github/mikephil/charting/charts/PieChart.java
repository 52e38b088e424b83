// Stand-in for MPAndroidChart 3.0.x PieChart: plain pie (optionally with a hole and centre text); a tap selects a slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues, drawHole = true, drawCenterText = true, drawEntryLabels = true;
    private String centerText;
    private float rotationAngle = 270f, entryLabelTextSize = 13f;
    private int entryLabelColor = Color.WHITE;
    private Typeface entryLabelTypeface;
    private float cx, cy, radius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are drawn (and formatted) as their share of the total, in percent. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    public String getCenterText() {
        return centerText;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** In dp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelTypeface = typeface;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    // Turning the pie by dragging is not offered by this plain chart.
    public void setRotationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    /** For a pie, x is the slice's index. */
    @Override
    protected Entry entryAt(float x, int dataSetIndex) {
        PieDataSet set = getData().getDataSetByIndex(dataSetIndex);
        int i = (int) x;
        return i == x && i >= 0 && i < set.getEntryCount() ? set.getEntryForIndex(i) : null;
    }

    @Override
    protected Highlight highlightAt(float px, float py) {
        if (Math.hypot(px - cx, py - cy) > radius) return null;
        float angle = (float) Math.toDegrees(Math.atan2(py - cy, px - cx));
        angle = ((angle - rotationAngle) % 360 + 720) % 360;
        PieDataSet set = getData().getDataSet();
        float total = total(set), from = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            from += set.getEntryForIndex(i).getValue() / total * 360f;
            if (angle < from) return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
        }
        return null;
    }

    private static float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getValue();
        return total == 0 ? 1 : total;
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        PieDataSet set = getData().getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(String.valueOf(set.getEntryForIndex(i).getLabel()));
            colors.add(set.getColor(i));
        }
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        PieData data = getData();
        PieDataSet set = data.getDataSet();
        float shift = dp(set.getSelectionShift());
        cx = area.centerX();
        cy = area.centerY();
        radius = Math.max(0, Math.min(area.width(), area.height()) / 2 - shift);
        float total = total(set), start = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getValue() / total * 360f * phaseY;
            double mid = Math.toRadians(start + sweep / 2);
            float out = highlight != null && (int) highlight.getX() == i ? shift : 0;
            float ox = cx + (float) Math.cos(mid) * out, oy = cy + (float) Math.sin(mid) * out;
            paint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(ox - radius, oy - radius, ox + radius, oy + radius), start, sweep, true, paint);
            float tx = ox + (float) Math.cos(mid) * radius * 0.7f, ty = oy + (float) Math.sin(mid) * radius * 0.7f;
            paint.setTextAlign(Paint.Align.CENTER);
            if (data.isDrawValuesEnabled()) {
                float value = usePercentValues ? e.getValue() / total * 100f : e.getValue();
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(dp(data.getValueTextSize()));
                paint.setTypeface(null);
                canvas.drawText(valueText(value, e, 0), tx, ty, paint);
                ty += paint.getTextSize();
            }
            if (drawEntryLabels && e.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSize));
                paint.setTypeface(entryLabelTypeface);
                canvas.drawText(e.getLabel(), tx, ty, paint);
                paint.setTypeface(null);
            }
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            // Only the hole is drawn, while the library by default also draws a translucent ring
            // around it.
            canvas.drawCircle(cx, cy, radius * 0.5f, paint);
        }
        if (drawCenterText && centerText != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            // Drawn as a single line here, whereas the library lays out the centre text with line
            // breaks inside the hole.
            canvas.drawText(centerText, cx, cy + paint.getTextSize() / 3, paint);
        }
    }
}

// Stand-in for MPAndroidChart 3.0.x Chart: base View of the charts; holds the data, legend and selection, draws plainly.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected Highlight highlight;
    protected float phaseY = 1f;
    private T data;
    /**
     * Never drawn by this stub, whereas the library draws the description's text while it is
     * enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    protected boolean highlightPerTap = true;
    private float downX, downY;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Call after the data's entries changed; recomputes the ranges and redraws. */
    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, null);
    }

    /** Grows the values from 0 to their size. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        // Only EaseInOutQuad gets a curve here, and every other easing option runs linearly,
        // unlike the library, which applies each option's own curve.
        animator.setInterpolator(easing == Easing.EasingOption.EaseInOutQuad
                ? new AccelerateDecelerateInterpolator() : new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Sets the highlighted entry without telling the listener; null clears it. */
    public void highlightValues(Highlight[] highs) {
        // Only the first highlight is kept, whereas the library highlights every entry in the
        // array.
        highlight = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    /** Highlights the entry at x of the given data set and tells the listener, as a tap on it does. */
    public void highlightValue(float x, int dataSetIndex) {
        Entry e = data == null || dataSetIndex < 0 || dataSetIndex >= data.getDataSetCount() ? null : entryAt(x, dataSetIndex);
        highlight = e == null ? null : new Highlight(x, e.getY(), dataSetIndex);
        invalidate();
        if (selectionListener == null) return;
        if (e == null) selectionListener.onNothingSelected();
        else selectionListener.onValueSelected(e, highlight);
    }

    /** The entry a highlight at x in the given data set stands for, or null. */
    protected abstract Entry entryAt(float x, int dataSetIndex);

    /** The highlight for a tap at the given point, or null when the tap misses the entries. */
    protected abstract Highlight highlightAt(float px, float py);

    /** Adds the legend's labels and colours. */
    protected abstract void legendEntries(List<String> labels, List<Integer> colors);

    /** Draws the data inside the given area (the view minus padding and legend). */
    protected abstract void drawChart(Canvas canvas, RectF area);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled here, while the library's charts also respond to drag, zoom or
        // rotate gestures.
        if (!touchEnabled || data == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && highlightPerTap
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            Highlight h = highlightAt(event.getX(), event.getY());
            if (h == null || h.equalTo(highlight)) {
                highlight = null;
                invalidate();
                if (selectionListener != null) selectionListener.onNothingSelected();
            } else {
                highlightValue(h.getX(), h.getDataSetIndex());
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        paint.setStyle(Paint.Style.FILL);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            // The no-data message is fixed here, whereas the library's can be changed with
            // setNoDataText.
            canvas.drawText("暂无数据", area.centerX(), area.centerY(), paint);
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (legend.isEnabled()) legendEntries(labels, colors);
        if (!labels.isEmpty()) {
            float row = dp(legend.getTextSize()) * 2;
            boolean top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
            drawLegend(canvas, labels, colors, area, top ? area.top : area.bottom - row, row);
            if (top) area.top += row;
            else area.bottom -= row;
        }
        drawChart(canvas, area);
    }

    private void drawLegend(Canvas canvas, List<String> labels, List<Integer> colors, RectF area, float y, float row) {
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float form = dp(legend.getFormSize()), gap = dp(legend.getFormToTextSpace()), space = dp(legend.getXEntrySpace());
        float width = 0;
        for (String label : labels) width += form + gap + paint.measureText(label) + space;
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? area.left
                : legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? area.right - width
                : area.centerX() - width / 2;
        float mid = y + row / 2;
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(colors.get(i));
            if (legend.getForm() == Legend.LegendForm.CIRCLE) canvas.drawCircle(x + form / 2, mid, form / 2, paint);
            else canvas.drawRect(x, mid - form / 2, x + form, mid + form / 2, paint);
            x += form + gap;
            paint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i), x, mid + paint.getTextSize() / 3, paint);
            x += paint.measureText(labels.get(i)) + space;
        }
    }

    /** The text drawn for an entry's value: the data's formatter, else a plain number. */
    protected String valueText(float value, Entry entry, int dataSetIndex) {
        if (data.getValueFormatter() != null) {
            return data.getValueFormatter().getFormattedValue(value, entry, dataSetIndex, viewPortHandler);
        }
        return value == (int) value ? String.valueOf((int) value) : String.format(Locale.US, "%.1f", value);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}

// Stand-in for MPAndroidChart 3.0.x Legend: placement and look of the colour key.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE, CIRCLE
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    private LegendForm form = LegendForm.SQUARE;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private float formSize = 8f, formToTextSpace = 5f, xEntrySpace = 6f;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /** TOP draws the key above the chart; anything else below it. */
    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    /** Sizes and spaces in dp. */
    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setFormToTextSpace(float space) {
        formToTextSpace = space;
    }

    public float getFormToTextSpace() {
        return formToTextSpace;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    // The key is always one horizontal row outside the chart here.
    public void setOrientation(LegendOrientation orientation) {
    }

    /**
     * Ignored here, whereas MPAndroidChart can draw the key inside the chart area.
     */
    public void setDrawInside(boolean inside) {
    }

    /**
     * Ignored here, whereas MPAndroidChart wraps legend entries onto further lines when enabled.
     */
    public void setWordWrapEnabled(boolean enabled) {
    }

    /**
     * Ignored here, whereas MPAndroidChart uses it as the vertical space between entries.
     */
    public void setYEntrySpace(float space) {
    }
}

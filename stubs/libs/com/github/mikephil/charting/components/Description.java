// Stand-in for MPAndroidChart 3.0.x Description: the chart's description text (switched off throughout the app).
package com.github.mikephil.charting.components;

/**
 * Holds no text of its own, and charts never draw it.
 */
public class Description extends ComponentBase {
}

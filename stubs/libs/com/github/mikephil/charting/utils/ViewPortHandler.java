// Stand-in for MPAndroidChart 3.0.x ViewPortHandler: handed to value formatters; this plain chart keeps no view-port state.
package com.github.mikephil.charting.utils;

/**
 * Empty in this stub; the library's class tracks the chart's content area and its matrices.
 */
public class ViewPortHandler {
}

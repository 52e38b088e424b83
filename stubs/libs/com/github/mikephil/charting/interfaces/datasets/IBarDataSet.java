// Stand-in for MPAndroidChart 3.0.x IBarDataSet: a bar data set, with labels for the parts of stacked bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
    String[] getStackLabels();
}

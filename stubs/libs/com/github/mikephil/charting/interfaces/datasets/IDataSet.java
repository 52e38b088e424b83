// Stand-in for MPAndroidChart 3.0.x IDataSet: read access to a data set's entries, label and colours.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    /** The colour for the given entry (or stack) index, cycling through the set's colours. */
    int getColor(int index);

    int getHighLightColor();
}

/*
 * Stand-in for the MPAndroidChart chart library (not served from Maven Central): what a line chart reads of a
 * series of points.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);
}

/*
 * Chart axis formatter that labels each axis position with the String data attached to the
 * matching entry of one DataSet.
 */
package com.lanrilin.met;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class LabelFormatter implements IAxisValueFormatter {
    private final DataSet mData;

    public LabelFormatter(DataSet data) {
        mData = data;
    }
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Entries must carry String data, otherwise this cast throws.
        return (String) mData.getEntryForXValue(value, axis.getYOffset()).getData();
    }
}

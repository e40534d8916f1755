// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: pie data.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The one slice set of a PieChart. A highlight's x is the index of its slice.
 */
public class PieData extends ChartData<IPieDataSet> {

    public PieData(IPieDataSet dataSet) {
        super(new ArrayList<>(Collections.singletonList(dataSet)));
    }

    public IPieDataSet getDataSet() {
        return mDataSets.get(0);
    }

    /** The sum of all slice values; 100 % of the pie. */
    public float getYValueSum() {
        float sum = 0f;
        IPieDataSet set = getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += set.getEntryForIndex(i).getY();
        }
        return sum;
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        // An index out of range gives null in this stub. MPAndroidChart indexes the slice list
        // directly and throws.
        int index = (int) highlight.getX();
        IPieDataSet set = getDataSet();
        return index < 0 || index >= set.getEntryCount() ? null : set.getEntryForIndex(index);
    }
}

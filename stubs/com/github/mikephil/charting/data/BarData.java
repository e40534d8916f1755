// Stand-in for MPAndroidChart v3.0.x (com.github.mikephil.charting), not served here: bar data and grouping.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * The bar series of a BarChart, with the bar width in x units.
 */
public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * The x width of one group: a bar and a bar space for each data set, plus the group space.
     */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }

    /**
     * Puts the entries with index i of all sets side by side into group i, which starts at
     * fromX + i * groupWidth. Inside a group, half the group space comes first, then for each set
     * half a bar space, the bar (its x is the bar's centre) and half a bar space.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // Unlike MPAndroidChart, which throws a RuntimeException when the data holds fewer than
        // two sets, this stub groups any number of sets, a single set included.
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int s = 0; s < mDataSets.size(); s++) {
            IBarDataSet set = mDataSets.get(s);
            float offset = groupSpace / 2f + s * (mBarWidth + barSpace) + barSpace / 2f + mBarWidth / 2f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                set.getEntryForIndex(i).setX(fromX + i * groupWidth + offset);
            }
        }
        notifyDataChanged();
    }
}

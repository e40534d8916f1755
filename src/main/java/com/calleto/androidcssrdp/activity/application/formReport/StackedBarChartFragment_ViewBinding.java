/*
 * Connects the fragment's chart, detail row and label switch to views in the inflated layout after
 * the parent binding has bound the base fields, and clears them again in unbind.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment_ViewBinding;
import com.github.mikephil.charting.charts.BarChart;

public class StackedBarChartFragment_ViewBinding extends BaseReportLazyFragment_ViewBinding {
    private StackedBarChartFragment target;

    public StackedBarChartFragment_ViewBinding(StackedBarChartFragment target, View source) {
        super(target, source);
        this.target = target;

        target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
        target.seeDetailLayout = Utils.findRequiredViewAsType(source, R.id.see_detail_layout, "field 'seeDetailLayout'", LinearLayout.class);
        target.dataSwitch = Utils.findRequiredViewAsType(source, R.id.data_switch, "field 'dataSwitch'", Switch.class);
    }

    @Override
    public void unbind() {
        StackedBarChartFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once; the fragment's fields are cleared before the parent's unbind runs.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.barChart = null;
        target.seeDetailLayout = null;
        target.dataSwitch = null;

        super.unbind();
    }
}

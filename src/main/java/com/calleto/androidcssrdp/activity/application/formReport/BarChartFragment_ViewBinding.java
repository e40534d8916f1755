/*
 * Binds the three chart views of BarChartFragment after the base binding has bound its own views,
 * and clears them again on unbind.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment_ViewBinding;
import com.github.mikephil.charting.charts.BarChart;

public class BarChartFragment_ViewBinding extends BaseReportLazyFragment_ViewBinding {
    private BarChartFragment target;

    public BarChartFragment_ViewBinding(BarChartFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the layout lacks the id or the view has another type.
        target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
        target.seeDetailLayout = Utils.findRequiredViewAsType(source, R.id.see_detail_layout, "field 'seeDetailLayout'", LinearLayout.class);
        target.dataSwitch = Utils.findRequiredViewAsType(source, R.id.data_switch, "field 'dataSwitch'", Switch.class);
    }

    @Override
    public void unbind() {
        BarChartFragment target = this.target;
        // target is cleared first, so a second unbind throws instead of running twice;
        // super.unbind then clears the base class's views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.barChart = null;
        target.seeDetailLayout = null;
        target.dataSwitch = null;

        super.unbind();
    }
}

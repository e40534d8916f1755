/*
 * Fills LineChartFragment's three view fields from the inflated layout after the base class has
 * bound its own views, and clears them again on unbind.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment_ViewBinding;
import com.github.mikephil.charting.charts.LineChart;

public class LineChartFragment_ViewBinding extends BaseReportLazyFragment_ViewBinding {
  private LineChartFragment target;

  public LineChartFragment_ViewBinding(LineChartFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has a different type.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
    target.seeDetailLayout = Utils.findRequiredViewAsType(source, R.id.see_detail_layout, "field 'seeDetailLayout'", LinearLayout.class);
    target.dataSwitch = Utils.findRequiredViewAsType(source, R.id.data_switch, "field 'dataSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    LineChartFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineChart = null;
    target.seeDetailLayout = null;
    target.dataSwitch = null;

    super.unbind();
  }
}

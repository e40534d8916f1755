/*
 * Binds PieChartFragment's chart and detail-link views from the inflated layout after the base
 * binding runs, and clears them again on unbind. Both lookups use findRequiredViewAsType, so a
 * layout that lacks either id or uses another view type fails when binding. unbind clears these
 * fields before calling super.unbind.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment_ViewBinding;
import com.github.mikephil.charting.charts.PieChart;

public class PieChartFragment_ViewBinding extends BaseReportLazyFragment_ViewBinding {
  private PieChartFragment target;

  public PieChartFragment_ViewBinding(PieChartFragment target, View source) {
    super(target, source);

    this.target = target;

    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.seeDetailLayout = Utils.findRequiredViewAsType(source, R.id.see_detail_layout, "field 'seeDetailLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PieChartFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pieChart = null;
    target.seeDetailLayout = null;

    super.unbind();
  }
}

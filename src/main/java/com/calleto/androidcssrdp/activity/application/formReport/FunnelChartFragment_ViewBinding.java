/*
 * Binds FunnelChartFragment's three view fields to views found by id in the inflated layout and
 * nulls them again on unbind, after the base class binding has handled the inherited fields.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment_ViewBinding;
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

public class FunnelChartFragment_ViewBinding extends BaseReportLazyFragment_ViewBinding {
  private FunnelChartFragment target;

  public FunnelChartFragment_ViewBinding(FunnelChartFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // string names the field in that error.
    target.funnelWebView = Utils.findRequiredViewAsType(source, R.id.funnel_webview, "field 'funnelWebView'", TEChartWebView.class);
    target.seeDetailLayout = Utils.findRequiredViewAsType(source, R.id.see_detail_layout, "field 'seeDetailLayout'", LinearLayout.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FunnelChartFragment target = this.target;
    // Clearing target makes a second unbind fail here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.funnelWebView = null;
    target.seeDetailLayout = null;
    target.noDataTv = null;

    // The base class unbinding runs last, after this class's fields are nulled.
    super.unbind();
  }
}

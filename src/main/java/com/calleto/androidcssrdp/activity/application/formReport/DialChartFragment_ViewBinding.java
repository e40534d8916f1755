/*
 * Binds the gauge web view, the key/value row container, the see-detail row and the no-data text
 * onto the fragment after the base report binding runs. unbind clears these four fields and then
 * releases the base bindings. Each lookup is required, so the layout must contain every id.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment_ViewBinding;
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

public class DialChartFragment_ViewBinding extends BaseReportLazyFragment_ViewBinding {

  /**
   * Holds the fragment until unbind. A null value means the bindings are already released.
   */
  private DialChartFragment target;

  public DialChartFragment_ViewBinding(DialChartFragment target, View source) {
    super(target, source);

    this.target = target;

    target.dialWebView = Utils.findRequiredViewAsType(source, R.id.dial_webview, "field 'dialWebView'", TEChartWebView.class);
    target.showDataLayout = Utils.findRequiredViewAsType(source, R.id.show_data_layout, "field 'showDataLayout'", LinearLayout.class);
    target.seeDetailLayout = Utils.findRequiredViewAsType(source, R.id.see_detail_layout, "field 'seeDetailLayout'", LinearLayout.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DialChartFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references held by the fragment, including the web
    // view.
    target.dialWebView = null;
    target.showDataLayout = null;
    target.seeDetailLayout = null;
    target.noDataTv = null;

    super.unbind();
  }
}

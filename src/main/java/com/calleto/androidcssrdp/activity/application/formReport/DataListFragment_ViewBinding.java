/*
 * Binds the list, refresh layout, total row and total text of the data-list layout onto the
 * matching fields of the fragment. The base report binding runs first. On unbind, these four
 * fields are cleared and then the base bindings are released. Each lookup is a required one, so
 * the layout must contain all four ids.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment_ViewBinding;

public class DataListFragment_ViewBinding extends BaseReportLazyFragment_ViewBinding {

  /**
   * Holds the fragment until unbind; a null value marks the bindings as already released.
   */
  private DataListFragment target;

  public DataListFragment_ViewBinding(
          DataListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.showLv = Utils.findRequiredViewAsType(source, R.id.show_list, "field 'showLv'", ListView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.totalLayout = Utils.findRequiredViewAsType(source, R.id.total_layout, "field 'totalLayout'", LinearLayout.class);
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'totalTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DataListFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding object can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled before super.unbind so no view reference outlives this binding.
    target.showLv = null;
    target.bgaRefreshLayout = null;
    target.totalLayout = null;
    target.totalTv = null;

    super.unbind();
  }
}

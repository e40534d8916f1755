/*
 * Finds the sticky-header expandable list in the activity's view tree, assigns it to expandLv as
 * an ExpandableStickyListHeadersListView, and sets it back to null on unbind, with the base
 * binding handling the inherited views.
 */
package com.calleto.androidcssrdp.weight.homePage.dataChart;

import android.view.View;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.stickylistheaders.ExpandableStickyListHeadersListView;

public class ExpandDataChartListActivity_ViewBinding extends BaseActivity_ViewBinding {

  private ExpandDataChartListActivity target;

  public ExpandDataChartListActivity_ViewBinding(ExpandDataChartListActivity target) {
    // The decor view of the activity's window is used as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ExpandDataChartListActivity_ViewBinding(ExpandDataChartListActivity target,
      View source) {
    super(target, source);
    this.target = target;

    // Throws if expand_lv is missing from the source view or has a different view type.
    target.expandLv = Utils
        .findRequiredViewAsType(source, R.id.expand_lv, "field 'expandLv'",
            ExpandableStickyListHeadersListView.class);
  }

  @Override
  public void unbind() {
    ExpandDataChartListActivity target = this.target;
    if (target == null) {
      // Unbinding twice fails here because the target was already cleared.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.expandLv = null;


    super.unbind();
  }
}

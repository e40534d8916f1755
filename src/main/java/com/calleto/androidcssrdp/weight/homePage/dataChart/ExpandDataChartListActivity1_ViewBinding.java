/*
 * Finds the expandable list in the activity's view tree, assigns it to expandLv, and sets it back
 * to null on unbind, with the base binding handling the inherited views.
 */
package com.calleto.androidcssrdp.weight.homePage.dataChart;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class ExpandDataChartListActivity1_ViewBinding extends BaseActivity_ViewBinding {

  private ExpandDataChartListActivity1 target;

  public ExpandDataChartListActivity1_ViewBinding(ExpandDataChartListActivity1 target) {
    // With only the activity given, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ExpandDataChartListActivity1_ViewBinding(ExpandDataChartListActivity1 target,
      View source) {
    super(target, source);
    this.target = target;

    // Throws if expand_lv is missing from the source view or is not an ExpandableListView.
    target.expandLv = Utils
        .findRequiredViewAsType(source, R.id.expand_lv, "field 'expandLv'",
            ExpandableListView.class);
  }

  @Override
  public void unbind() {
    ExpandDataChartListActivity1 target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.expandLv = null;


    // The field is cleared first, then the base class clears its own views.
    super.unbind();
  }
}

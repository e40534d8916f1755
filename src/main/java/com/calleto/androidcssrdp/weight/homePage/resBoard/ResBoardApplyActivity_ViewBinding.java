/*
 * Binds the views of ResBoardApplyActivity's layout to that activity's fields and releases them
 * again, in Butterknife's generated-binding pattern on top of BaseActivity_ViewBinding. The base
 * binding runs first in the constructor and last in unbind, so the base class's views are bound
 * before this class's own and cleared after them.
 */
package com.calleto.androidcssrdp.weight.homePage.resBoard;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.FontTextView;
import com.calleto.stickylistheaders.StickyListHeadersListView;

public class ResBoardApplyActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private ResBoardApplyActivity target;

  public ResBoardApplyActivity_ViewBinding(ResBoardApplyActivity target) {
    // Binding from the activity alone looks views up under its window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ResBoardApplyActivity_ViewBinding(ResBoardApplyActivity target, View source) {
    super(target, source);

    this.target = target;

    // Butterknife's findRequiredViewAsType throws if an id is missing from source or the view has
    // another type; the quoted field name appears in that error.
    target.resBgIv = Utils.findRequiredViewAsType(source, R.id.res_bg_iv, "field 'resBgIv'", ImageView.class);
    target.lastTv = Utils.findRequiredViewAsType(source, R.id.last_tv, "field 'lastTv'", FontTextView.class);
    target.resLaneNameTv = Utils.findRequiredViewAsType(source, R.id.res_lane_name_tv, "field 'resLaneNameTv'", TextView.class);
    target.resLaneCountTv = Utils.findRequiredViewAsType(source, R.id.res_lane_count_tv, "field 'resLaneCountTv'", TextView.class);
    target.nextTv = Utils.findRequiredViewAsType(source, R.id.next_tv, "field 'nextTv'", FontTextView.class);
    target.resDataLv = Utils.findRequiredViewAsType(source, R.id.res_data_lv, "field 'resDataLv'", StickyListHeadersListView.class);
    target.resLegendGv = Utils.findRequiredViewAsType(source, R.id.res_legend_gv, "field 'resLegendGv'", GridView.class);
    target.resLegendDropTv = Utils.findRequiredViewAsType(source, R.id.res_legend_drop_tv, "field 'resLegendDropTv'", FontTextView.class);
  }

  @Override
  public void unbind() {
    ResBoardApplyActivity target = this.target;
    // A second unbind call fails here instead of clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resBgIv = null;
    target.lastTv = null;
    target.resLaneNameTv = null;
    target.resLaneCountTv = null;
    target.nextTv = null;
    target.resDataLv = null;
    target.resLegendGv = null;
    target.resLegendDropTv = null;

    super.unbind();
  }
}

/*
 * Binds the view fields of DialogDetailListActivity to views found by ID in a source view, and
 * clears them again on unbind, in the ButterKnife generated-binding style. The parent binding
 * handles the base activity's fields. This class binds its own fields after the parent does and
 * clears them before the parent clears.
 */
package com.calleto.androidcssrdp.weight.dialogSelect;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivityWithBackHome_ViewBinding;

public class DialogDetailListActivity_ViewBinding extends BaseActivityWithBackHome_ViewBinding {
  private DialogDetailListActivity target;

  public DialogDetailListActivity_ViewBinding(DialogDetailListActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DialogDetailListActivity_ViewBinding(DialogDetailListActivity target, View source) {
    // Base-class fields are bound first, so the parent binding is complete before this class's
    // lookups run.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the source or the view has another
    // type; the quoted field name is used in that error message.
    target.showLv = Utils.findRequiredViewAsType(source, R.id.show_list, "field 'showLv'", ListView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.sortLayout = Utils.findRequiredViewAsType(source, R.id.sort_layout, "field 'sortLayout'", LinearLayout.class);
    target.sortIv = Utils.findRequiredViewAsType(source, R.id.sort_iv1, "field 'sortIv'", ImageView.class);
    target.sortTv = Utils.findRequiredViewAsType(source, R.id.sort_tv, "field 'sortTv'", TextView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", LinearLayout.class);
    target.filterIv = Utils.findRequiredViewAsType(source, R.id.filter_iv1, "field 'filterIv'", ImageView.class);
    target.filterTv = Utils.findRequiredViewAsType(source, R.id.filter_tv, "field 'filterTv'", TextView.class);
    target.filterRootLayout = Utils.findRequiredViewAsType(source, R.id.filter_root_layout, "field 'filterRootLayout'", LinearLayout.class);
    target.totalLayout = Utils.findRequiredViewAsType(source, R.id.total_layout, "field 'totalLayout'", LinearLayout.class);
    target.backHomeLayout = Utils.findRequiredViewAsType(source, R.id.back_home_layout, "field 'backHomeLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DialogDetailListActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.showLv = null;
    target.bgaRefreshLayout = null;
    target.sortLayout = null;
    target.sortIv = null;
    target.sortTv = null;
    target.filterLayout = null;
    target.filterIv = null;
    target.filterTv = null;
    target.filterRootLayout = null;
    target.totalLayout = null;
    target.backHomeLayout = null;

    // This class's fields are cleared before the parent clears the base-class fields.
    super.unbind();
  }
}

/*
 * Connects the activity's four view fields to the views with the matching ids in its layout and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as the
 * root, so the layout must already be set. Both constructors let the base class bind its own views
 * first.
 */
package com.calleto.androidcssrdp.activity.common;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class ComMultiSelectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ComMultiSelectActivity target;

  public ComMultiSelectActivity_ViewBinding(ComMultiSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComMultiSelectActivity_ViewBinding(ComMultiSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, so the layout and
    // the field types must match.
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ComMultiSelectActivity target = this.target;
    // A second unbind throws; otherwise the target is dropped first and each field is nulled
    // before the base class unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgaRefreshLayout = null;
    target.listView = null;
    target.nameEt = null;
    target.searchLayout = null;

    super.unbind();
  }
}

/*
 * Wires the views of a ComSingleSelectActivity to its fields and clears them again. The
 * constructors look up the refresh layout, the list and the name field by id, and fail if any is
 * missing or has another type. unbind nulls them and then lets the base binding release its own
 * views.
 */
package com.calleto.androidcssrdp.activity.common;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class ComSingleSelectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ComSingleSelectActivity target;

  public ComSingleSelectActivity_ViewBinding(ComSingleSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ComSingleSelectActivity_ViewBinding(ComSingleSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
  }

  @Override
  public void unbind() {
    ComSingleSelectActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgaRefreshLayout = null;
    target.listView = null;
    target.nameEt = null;

    super.unbind();
  }
}

/*
 * Binds the five views of the multi-select screen by id onto the activity's fields after the base
 * binding has bound the shared views. unbind clears the same fields before the base unbind runs,
 * and it throws if the binding was already cleared. Each lookup fails when the view is missing or
 * has the wrong type, naming the field in its message.
 */
package com.calleto.androidcssrdp.weight.multiSelect;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class MultiSelectActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MultiSelectActivity target;

  public MultiSelectActivity_ViewBinding(MultiSelectActivity target) {
    // With no source view given, views are looked up in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MultiSelectActivity_ViewBinding(MultiSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.selectRv = Utils.findRequiredViewAsType(source, R.id.select_rv, "field 'selectRv'", RecyclerView.class);
    target.selectLayout = Utils.findRequiredViewAsType(source, R.id.select_layout, "field 'selectLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MultiSelectActivity target = this.target;
    // A second unbind finds target null and fails, rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgaRefreshLayout = null;
    target.listView = null;
    target.nameEt = null;
    target.selectRv = null;
    target.selectLayout = null;

    super.unbind();
  }
}

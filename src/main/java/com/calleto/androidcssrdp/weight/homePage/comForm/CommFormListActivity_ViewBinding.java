/*
 * Assigns CommFormListActivity's three bound fields, the grid, the refresh layout and the search
 * box, from views found under a source view, and clears them again on unbind.
 */
package com.calleto.androidcssrdp.weight.homePage.comForm;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class CommFormListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CommFormListActivity target;

  public CommFormListActivity_ViewBinding(CommFormListActivity target) {
    // When no source view is given, the views are looked up under the activity window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public CommFormListActivity_ViewBinding(CommFormListActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and names
    // the field in the message.
    target.commFormGv = Utils.findRequiredViewAsType(source, R.id.form_gv, "field 'commFormGv'", GridView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.search_name_et, "field 'searchNameEt'", EditText.class);
  }

  @Override
  public void unbind() {
    CommFormListActivity target = this.target;
    // A second unbind is rejected with IllegalStateException, because target was already set to
    // null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commFormGv = null;
    target.bgaRefreshLayout = null;
    target.searchNameEt = null;

    // This class's fields are cleared before the base binding runs its own unbind.
    super.unbind();
  }
}

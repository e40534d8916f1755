/*
 * Connects SelectExternalUserActivity's annotated view fields to their views: the constructor runs
 * the base binding first, then looks up the search box, refresh layout, list and selection bar by
 * id under the source view and assigns them. unbind nulls those fields and then the base ones. A
 * second call to unbind throws, because the target reference has already been cleared.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class SelectExternalUserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectExternalUserActivity target;

  public SelectExternalUserActivity_ViewBinding(SelectExternalUserActivity target) {
    // With no source given, the activity window's decor view is the root the ids are searched
    // under.
    this(target, target.getWindow().getDecorView());
  }

  public SelectExternalUserActivity_ViewBinding(SelectExternalUserActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name is used for that error.
    target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.search_name_et, "field 'searchNameEt'", EditText.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.companyUserLv = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'companyUserLv'", ListView.class);
    target.selectBarRv = Utils.findRequiredViewAsType(source, R.id.select_rv, "field 'selectBarRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectExternalUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchNameEt = null;
    target.bgaRefreshLayout = null;
    target.companyUserLv = null;
    target.selectBarRv = null;

    super.unbind();
  }
}

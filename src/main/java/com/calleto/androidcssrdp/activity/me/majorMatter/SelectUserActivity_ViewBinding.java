/*
 * Connects the selection screen's search box, refresh layout, user list and selection bar to the
 * activity's fields by id, after the base binding has set up the shared title-bar views. unbind
 * nulls these fields before the base fields and refuses to run twice.
 */
package com.calleto.androidcssrdp.activity.me.majorMatter;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class SelectUserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectUserActivity target;

  @UiThread
  public SelectUserActivity_ViewBinding(SelectUserActivity target) {
    // The window's decor view is the root that every id is looked up from.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectUserActivity_ViewBinding(SelectUserActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has the wrong type, so a
    // layout change breaks at bind time rather than later.
    target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.search_name_et, "field 'searchNameEt'", EditText.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.companyUserLv = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'companyUserLv'", ListView.class);
    target.selectBarRv = Utils.findRequiredViewAsType(source, R.id.select_rv, "field 'selectBarRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind call hits the exception above.
    this.target = null;

    target.searchNameEt = null;
    target.bgaRefreshLayout = null;
    target.companyUserLv = null;
    target.selectBarRv = null;

    super.unbind();
  }
}

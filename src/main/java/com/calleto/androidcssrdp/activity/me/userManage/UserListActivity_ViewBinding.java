/*
 * Binds the views that UserListActivity declares with @BindView. The one-argument constructor uses
 * the window's decor view as the root; the two-argument one binds the base activity's views first,
 * then finds each required view by id and casts it, failing if any is missing or of the wrong
 * type. unbind nulls the target and each bound field, then calls the base unbind.
 */
package com.calleto.androidcssrdp.activity.me.userManage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class UserListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserListActivity target;

  public UserListActivity_ViewBinding(UserListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserListActivity_ViewBinding(UserListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.child_search_name_et, "field 'searchNameEt'", EditText.class);
    target.sortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'sortIv'", ImageView.class);
    target.filterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'filterIv'", ImageView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.child_filter_layout, "field 'filterLayout'", LinearLayout.class);
    target.userLv = Utils.findRequiredViewAsType(source, R.id.user_lv, "field 'userLv'", ListView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
  }

  @Override
  public void unbind() {
    UserListActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchNameEt = null;
    target.sortIv = null;
    target.filterIv = null;
    target.filterLayout = null;
    target.userLv = null;
    target.bgaRefreshLayout = null;

    super.unbind();
  }
}

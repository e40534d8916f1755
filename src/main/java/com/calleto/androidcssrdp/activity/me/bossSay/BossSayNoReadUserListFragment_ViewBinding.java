/*
 * Binds the fragment's refresh layout and list view from the inflated view by id and fails if
 * either is missing; unbind clears both fields and the target reference, so a second unbind
 * throws.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;

public class BossSayNoReadUserListFragment_ViewBinding implements Unbinder {
  private BossSayNoReadUserListFragment target;

  public BossSayNoReadUserListFragment_ViewBinding(BossSayNoReadUserListFragment target,
      View source) {
    this.target = target;

    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.companyUserLv = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'companyUserLv'", ListView.class);
  }

  @Override
  public void unbind() {
    BossSayNoReadUserListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call hit the exception above.
    this.target = null;

    target.bgaRefreshLayout = null;
    target.companyUserLv = null;
  }
}

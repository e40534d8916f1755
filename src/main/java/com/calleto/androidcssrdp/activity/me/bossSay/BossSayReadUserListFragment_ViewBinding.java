/*
 * Binds the fragment's refresh layout and user list from the root view it is given and clears them
 * on unbind. There is only the two-argument constructor, so the caller always supplies the
 * fragment's view. unbind can run once; it sets target to null, so a second call throws
 * IllegalStateException.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;

public class BossSayReadUserListFragment_ViewBinding implements Unbinder {
  private BossSayReadUserListFragment target;

  public BossSayReadUserListFragment_ViewBinding(BossSayReadUserListFragment target, View source) {
    this.target = target;

    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.companyUserLv = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'companyUserLv'", ListView.class);
  }

  @Override
  public void unbind() {
    BossSayReadUserListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgaRefreshLayout = null;
    target.companyUserLv = null;
  }
}

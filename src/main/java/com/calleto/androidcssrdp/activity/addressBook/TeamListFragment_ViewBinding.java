/*
 * Binds the team list fragment's refresh layout and list view into its fields by resource id under
 * the fragment's root view, and nulls them on unbind.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;

public class TeamListFragment_ViewBinding implements Unbinder {
  private TeamListFragment target;

  /**
   * Has no parent binding, so the caller must supply the fragment's inflated root view to search.
   */
  public TeamListFragment_ViewBinding(TeamListFragment target, View source) {
    this.target = target;

    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.teamLv = Utils.findRequiredViewAsType(source, R.id.team_list, "field 'teamLv'", ListView.class);
  }

  @Override
  public void unbind() {
    TeamListFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgaRefreshLayout = null;
    target.teamLv = null;
  }
}

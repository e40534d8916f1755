/*
 * Connects TabDataListFragment's list view and refresh layout to views found by id under a given
 * root view, and sets both fields back to null on unbind.
 */
package com.calleto.androidcssrdp.activity.application.formTabDetail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;

public class TabDataListFragment_ViewBinding implements Unbinder {
  private TabDataListFragment target;

  public TabDataListFragment_ViewBinding(TabDataListFragment target, View source) {
    this.target = target;

    // The lookup throws if the id is absent under source or the view is not of the requested type.
    target.showLv = Utils.findRequiredViewAsType(source, R.id.show_list, "field 'showLv'", RecyclerView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
  }

  @Override
  public void unbind() {
    TabDataListFragment target = this.target;
    // The first unbind nulls target, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showLv = null;
    target.bgaRefreshLayout = null;
  }
}

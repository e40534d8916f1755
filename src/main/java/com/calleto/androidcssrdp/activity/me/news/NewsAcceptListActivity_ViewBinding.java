/*
 * Connects six view fields of NewsAcceptListActivity to views looked up by id under a root view,
 * and clears those fields again on unbind. The one-argument constructor uses the window's decor
 * view as that root, and the superclass binding runs before these lookups. findRequiredViewAsType
 * throws when a view is missing or has the wrong type, so the layout must contain all six ids.
 */
package com.calleto.androidcssrdp.activity.me.news;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class NewsAcceptListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewsAcceptListActivity target;

  public NewsAcceptListActivity_ViewBinding(NewsAcceptListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsAcceptListActivity_ViewBinding(NewsAcceptListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.messageLv = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageLv'", ListView.class);
    target.sortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'sortIv'", ImageView.class);
    target.filterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'filterIv'", ImageView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.child_filter_layout, "field 'filterLayout'", LinearLayout.class);
    target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.child_search_name_et, "field 'searchNameEt'", EditText.class);
  }

  @Override
  public void unbind() {
    NewsAcceptListActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgaRefreshLayout = null;
    target.messageLv = null;
    target.sortIv = null;
    target.filterIv = null;
    target.filterLayout = null;
    target.searchNameEt = null;

    // This class's fields are cleared before the superclass releases its own bindings.
    super.unbind();
  }
}

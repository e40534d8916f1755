/*
 * Finds the five result and history views of MainSearchActivity inside a root view and stores them
 * in its fields, after the base binding has wired the shared search views. unbind clears those
 * fields and then the base ones.
 */
package com.calleto.androidcssrdp.activity.main.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseSearchActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;

public class MainSearchActivity_ViewBinding extends BaseSearchActivity_ViewBinding {
  private MainSearchActivity target;

  public MainSearchActivity_ViewBinding(MainSearchActivity target) {
    // With no root given, the activity window's decor view is searched, so the whole layout is
    // covered.
    this(target, target.getWindow().getDecorView());
  }

  public MainSearchActivity_ViewBinding(MainSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, so the layout must
    // hold all five ids.
    target.searchResultLv = Utils.findRequiredViewAsType(source, R.id.search_result_lv, "field 'searchResultLv'", ListView.class);
    target.searchHistoryLayout = Utils.findRequiredViewAsType(source, R.id.search_history_layout, "field 'searchHistoryLayout'", FlowLayout.class);
    target.emptyIv = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'emptyIv'", ImageView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.searchHintTv = Utils.findRequiredViewAsType(source, R.id.search_hint_tv, "field 'searchHintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MainSearchActivity target = this.target;
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchResultLv = null;
    target.searchHistoryLayout = null;
    target.emptyIv = null;
    target.bgaRefreshLayout = null;
    target.searchHintTv = null;

    // The base fields are cleared last, after this class's own.
    super.unbind();
  }
}

/*
 * Wires UserSearchActivity's result list, history tag layout, empty image, refresh layout and hint
 * text for ButterKnife, on top of the fields that the base search binding assigns. The constructor
 * fails on any missing or mistyped view. unbind nulls the fields, then delegates to the base, and
 * it may run only once.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseSearchActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;

public class UserSearchActivity_ViewBinding extends BaseSearchActivity_ViewBinding {
  private UserSearchActivity target;

  public UserSearchActivity_ViewBinding(UserSearchActivity target) {
    // Binds against the window decor view, which needs the content view already in place.
    this(target, target.getWindow().getDecorView());
  }

  public UserSearchActivity_ViewBinding(UserSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    target.searchResultLv = Utils.findRequiredViewAsType(source, R.id.search_result_lv, "field 'searchResultLv'", ListView.class);
    target.searchHistoryLayout = Utils.findRequiredViewAsType(source, R.id.search_history_layout, "field 'searchHistoryLayout'", FlowLayout.class);
    target.emptyIv = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'emptyIv'", ImageView.class);
    // The field bgaRefreshLayout is looked up by the id refreshLayout; the two names differ.
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.searchHintTv = Utils.findRequiredViewAsType(source, R.id.search_hint_tv, "field 'searchHintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserSearchActivity target = this.target;
    // Throws on a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchResultLv = null;
    target.searchHistoryLayout = null;
    target.emptyIv = null;
    target.bgaRefreshLayout = null;
    target.searchHintTv = null;

    super.unbind();
  }
}

/*
 * Fills BossSayListActivity's bossSayLv and bgaRefreshLayout fields by view id after the base
 * bindings are set up, and clears both on unbind.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class BossSayListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BossSayListActivity target;

  public BossSayListActivity_ViewBinding(BossSayListActivity target) {
    // With no explicit root, the window's decor view is searched, so the layout must already be
    // set as content.
    this(target, target.getWindow().getDecorView());
  }

  public BossSayListActivity_ViewBinding(BossSayListActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.bossSayLv = Utils.findRequiredViewAsType(source, R.id.boss_say_lv, "field 'bossSayLv'", ListView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
  }

  @Override
  public void unbind() {
    BossSayListActivity target = this.target;
    // A second unbind finds target null and throws, so a binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bossSayLv = null;
    target.bgaRefreshLayout = null;

    super.unbind();
  }
}

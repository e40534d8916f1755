/*
 * ButterKnife view binding for SelectMeaasgeRemindUserActivity. The constructor runs the base
 * binding first, then looks up the search box, refresh layout, list and picks bar by id and writes
 * them into the activity's fields. unbind clears those fields before the base fields. Each lookup
 * is required, so a layout missing one of the ids fails at bind time.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class SelectMeaasgeRemindUserActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectMeaasgeRemindUserActivity target;

  public SelectMeaasgeRemindUserActivity_ViewBinding(SelectMeaasgeRemindUserActivity target) {
    // With no source view given, lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SelectMeaasgeRemindUserActivity_ViewBinding(SelectMeaasgeRemindUserActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.search_name_et, "field 'searchNameEt'", EditText.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.companyUserLv = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'companyUserLv'", ListView.class);
    target.selectBarRv = Utils.findRequiredViewAsType(source, R.id.select_rv, "field 'selectBarRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectMeaasgeRemindUserActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchNameEt = null;
    target.bgaRefreshLayout = null;
    target.companyUserLv = null;
    target.selectBarRv = null;

    super.unbind();
  }
}

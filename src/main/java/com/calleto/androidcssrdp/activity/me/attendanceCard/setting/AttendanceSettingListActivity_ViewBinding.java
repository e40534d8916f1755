/*
 * Binds the activity's six view fields through ButterKnife by looking up each id in a root view,
 * after the base class has done its own bindings. Each lookup requires the view to exist and to
 * have the stated type. unbind sets those fields back to null and then lets the base class unbind.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class AttendanceSettingListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AttendanceSettingListActivity target;

  public AttendanceSettingListActivity_ViewBinding(AttendanceSettingListActivity target) {
    // With no root view given, the window's decor view is used, so every id is searched for in the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public AttendanceSettingListActivity_ViewBinding(AttendanceSettingListActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.child_search_name_et, "field 'searchNameEt'", EditText.class);
    target.sortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'sortIv'", ImageView.class);
    target.filterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'filterIv'", ImageView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.child_filter_layout, "field 'filterLayout'", LinearLayout.class);
    target.settingLv = Utils.findRequiredViewAsType(source, R.id.setting_lv, "field 'settingLv'", ListView.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
  }

  @Override
  public void unbind() {
    AttendanceSettingListActivity target = this.target;
    // A second unbind fails fast, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchNameEt = null;
    target.sortIv = null;
    target.filterIv = null;
    target.filterLayout = null;
    target.settingLv = null;
    target.bgaRefreshLayout = null;

    super.unbind();
  }
}

/*
 * Binds AttendanceUserActivity's pager, tab layout and selection RecyclerView from a root view
 * after the base bindings run, and clears them on unbind. The one-argument constructor uses the
 * window's decor view as the root. findRequiredViewAsType fails when an id is missing or the view
 * has the wrong type.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.google.android.material.tabs.TabLayout;

public class AttendanceUserActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AttendanceUserActivity target;

    public AttendanceUserActivity_ViewBinding(AttendanceUserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AttendanceUserActivity_ViewBinding(AttendanceUserActivity target, View source) {
        super(target, source);

        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewpager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
        target.selectBarRv = Utils.findRequiredViewAsType(source, R.id.select_rv, "field 'selectBarRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AttendanceUserActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws. The subclass fields are
        // cleared before the base unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.tabLayout = null;
        target.selectBarRv = null;

        super.unbind();
    }
}

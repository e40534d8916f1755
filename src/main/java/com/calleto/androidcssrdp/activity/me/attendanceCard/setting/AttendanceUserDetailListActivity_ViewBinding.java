/*
 * Finds the attendance user ListView by id under a root view after the base bindings run, and
 * nulls it on unbind. The one-argument constructor roots the lookup at the window's decor view.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class AttendanceUserDetailListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AttendanceUserDetailListActivity target;


    public AttendanceUserDetailListActivity_ViewBinding(AttendanceUserDetailListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AttendanceUserDetailListActivity_ViewBinding(AttendanceUserDetailListActivity target, View source) {
        super(target, source);

        this.target = target;

        target.attendUserLv = Utils.findRequiredViewAsType(source, R.id.attend_user_lv, "field 'attendUserLv'", ListView.class);
    }

    @Override
    public void unbind() {
        AttendanceUserDetailListActivity target = this.target;
        // target is nulled before the field is cleared, so any later unbind throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.attendUserLv = null;

        super.unbind();
    }
}

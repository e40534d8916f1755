/*
 * Binds SelectWorkDayListActivity's single list field to its view by id after the base class binds
 * the inherited views. unbind clears that field and then calls the base unbind. A second unbind
 * throws because target has already been cleared.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class SelectWorkDayListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SelectWorkDayListActivity target;

    public SelectWorkDayListActivity_ViewBinding(SelectWorkDayListActivity target) {
        // Searches the window's decor view, which holds all of the activity's views.
        this(target, target.getWindow().getDecorView());
    }

    public SelectWorkDayListActivity_ViewBinding(SelectWorkDayListActivity target, View source) {
        super(target, source);

        this.target = target;

        target.userTypeLv = Utils.findRequiredViewAsType(source, R.id.user_type_lv, "field 'userTypeLv'", ListView.class);
    }

    @Override
    public void unbind() {
        SelectWorkDayListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userTypeLv = null;

        super.unbind();
    }
}

/*
 * Finds the range option ListView by id under a root view after the base bindings run, and nulls
 * it on unbind. The one-argument constructor uses the window's decor view as the root.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class SelectDistanceListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SelectDistanceListActivity target;

    public SelectDistanceListActivity_ViewBinding(SelectDistanceListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectDistanceListActivity_ViewBinding(SelectDistanceListActivity target, View source) {
        super(target, source);

        this.target = target;

        target.userTypeLv = Utils.findRequiredViewAsType(source, R.id.user_type_lv, "field 'userTypeLv'", ListView.class);
    }

    @Override
    public void unbind() {
        SelectDistanceListActivity target = this.target;
        // A repeated unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userTypeLv = null;

        super.unbind();
    }
}

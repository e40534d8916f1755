/*
 * Connects MyGroupListFragment's three view fields to a view hierarchy and later releases them.
 * The constructor looks up each view by id and type in source, and unbind sets the fields back to
 * null; each binding can be unbound only once.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;

public class MyGroupListFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; set to null by unbind, which marks this binding as used
     * up.
     */
    private MyGroupListFragment target;

    public MyGroupListFragment_ViewBinding(MyGroupListFragment target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type; the quoted text names the
        // field in the error raised when it does not.
        target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
        target.myGroupLv = Utils.findRequiredViewAsType(source, R.id.my_group_list, "field 'myGroupLv'", ListView.class);
        target.addGroupLayout = Utils.findRequiredViewAsType(source, R.id.add_group_layout, "field 'addGroupLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyGroupListFragment target = this.target;
        // Calling unbind a second time throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgaRefreshLayout = null;
        target.myGroupLv = null;
        target.addGroupLayout = null;
    }
}

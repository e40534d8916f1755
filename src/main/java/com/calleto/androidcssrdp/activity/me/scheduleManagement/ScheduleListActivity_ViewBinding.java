/*
 * Binds ScheduleListActivity's six view fields to views in its layout and clears them again. The
 * single-argument constructor uses the window's decor view as the lookup root, and the base
 * binding is set up first for the inherited views. Each lookup finds the view by id and casts it
 * to the field's type. The quoted field description is used in the error raised when a view is
 * missing or has another type.
 */
package com.calleto.androidcssrdp.activity.me.scheduleManagement;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.weight.EditTextWithDel;

public class ScheduleListActivity_ViewBinding extends BaseActivity_ViewBinding {

    private ScheduleListActivity target;

    public ScheduleListActivity_ViewBinding(ScheduleListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ScheduleListActivity_ViewBinding(ScheduleListActivity target, View source) {
        super(target, source);
        this.target = target;
        target.scheduleLv = Utils.findRequiredViewAsType(source, R.id.schedule_list, "field 'scheduleLv'", ListView.class);
        target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
        target.childSortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'childSortIv'", ImageView.class);
        target.childFilterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'childFilterIv'", ImageView.class);
        target.childSearchNameEt = Utils.findRequiredViewAsType(source, R.id.child_search_name_et, "field 'childSearchNameEt'", EditTextWithDel.class);
        target.childFilterLayout = Utils.findRequiredViewAsType(source, R.id.child_filter_layout, "field 'childFilterLayout'", LinearLayout.class);
    }

    /**
     * Nulls every field bound above before the base class clears its own; clearing target first
     * makes a second call throw instead of running again.
     */
    @Override
    public void unbind() {
        ScheduleListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.scheduleLv = null;
        target.bgaRefreshLayout = null;
        target.childSortIv = null;
        target.childFilterIv = null;
        target.childSearchNameEt = null;
        target.childFilterLayout = null;
        super.unbind();
    }
}

/*
 * Connects eight fields of OutSignHisDetailActivity to views from a view tree by id, after the
 * base class binds its own fields. Unbinding clears them again, and can be done only once.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class OutSignHisDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private OutSignHisDetailActivity target;

    public OutSignHisDetailActivity_ViewBinding(OutSignHisDetailActivity target) {
        // With only an activity, the window's decor view is used as the tree to search.
        this(target, target.getWindow().getDecorView());
    }

    public OutSignHisDetailActivity_ViewBinding(OutSignHisDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type, so a layout change shows up when the screen opens.
        target.bmapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'bmapView'", TextureMapView.class);
        target.touxiangIv = Utils.findRequiredViewAsType(source, R.id.touxiang_iv, "field 'touxiangIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.signNumTv = Utils.findRequiredViewAsType(source, R.id.sign_num_tv, "field 'signNumTv'", TextView.class);
        target.startDateTv = Utils.findRequiredViewAsType(source, R.id.start_date_tv, "field 'startDateTv'", TextView.class);
        target.endDateTv = Utils.findRequiredViewAsType(source, R.id.end_date_tv, "field 'endDateTv'", TextView.class);
        target.rootViewLayout = Utils.findRequiredViewAsType(source, R.id.root_view_layout, "field 'rootViewLayout'", RelativeLayout.class);
        target.mapIv = Utils.findRequiredViewAsType(source, R.id.map_iv, "field 'mapIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        OutSignHisDetailActivity target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bmapView = null;
        target.touxiangIv = null;
        target.nameTv = null;
        target.signNumTv = null;
        target.startDateTv = null;
        target.endDateTv = null;
        target.rootViewLayout = null;
        target.mapIv = null;

        // The base class is unbound only after this class has cleared its own fields.
        super.unbind();
    }
}

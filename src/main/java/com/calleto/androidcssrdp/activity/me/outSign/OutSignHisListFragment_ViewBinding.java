/*
 * Binds the fragment's seven @BindView fields: the constructor looks each one up by id in source
 * and casts it to the field's type, with ButterKnife throwing if a view is missing or of another
 * type.
 */
package com.calleto.androidcssrdp.activity.me.outSign;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.calleto.androidcssrdp.R;

public class OutSignHisListFragment_ViewBinding implements Unbinder {
    private OutSignHisListFragment target;

    public OutSignHisListFragment_ViewBinding(OutSignHisListFragment target, View source) {
        this.target = target;

        target.bmapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'bmapView'", TextureMapView.class);
        target.touxiangIv = Utils.findRequiredViewAsType(source, R.id.touxiang_iv, "field 'touxiangIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.signNumTv = Utils.findRequiredViewAsType(source, R.id.sign_num_tv, "field 'signNumTv'", TextView.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
        target.hisSignTv = Utils.findRequiredViewAsType(source, R.id.his_sign_tv, "field 'hisSignTv'", TextView.class);
        target.signHisLv = Utils.findRequiredViewAsType(source, R.id.sign_his_lv, "field 'signHisLv'", ListView.class);
    }

    @Override
    public void unbind() {
        OutSignHisListFragment target = this.target;
        // Clearing target before the fields makes the binding single-use, so a second unbind
        // throws here instead of nulling fields again; OutSignHisListFragment calls it once, from
        // onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bmapView = null;
        target.touxiangIv = null;
        target.nameTv = null;
        target.signNumTv = null;
        target.dateTv = null;
        target.hisSignTv = null;
        target.signHisLv = null;
    }
}

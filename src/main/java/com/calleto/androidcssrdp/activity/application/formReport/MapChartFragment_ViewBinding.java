/*
 * Binds MapChartFragment's map view and legend icon from the inflated layout after the base
 * binding has bound the shared views. unbind clears these two fields, then lets the base class
 * clear its own.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment_ViewBinding;

public class MapChartFragment_ViewBinding extends BaseReportLazyFragment_ViewBinding {
    private MapChartFragment target;

    public MapChartFragment_ViewBinding(MapChartFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", TextureMapView.class);
        target.legendIv = Utils.findRequiredViewAsType(source, R.id.legend_iv, "field 'legendIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        MapChartFragment target = this.target;
        // A second unbind throws because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.legendIv = null;

        super.unbind();
    }
}

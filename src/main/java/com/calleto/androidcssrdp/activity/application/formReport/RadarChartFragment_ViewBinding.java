/*
 * Connects RadarChartFragment's three view fields to the views with matching ids in its layout,
 * after the base binding has set the inherited fields. unbind reverses this.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment_ViewBinding;
import com.tikeyc.tandroidechartlibrary.TEChartWebView;

public class RadarChartFragment_ViewBinding extends BaseReportLazyFragment_ViewBinding {
    private RadarChartFragment target;

    public RadarChartFragment_ViewBinding(RadarChartFragment target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup throws if the id is missing or the view is of a different type.
        target.radarWebView = Utils.findRequiredViewAsType(source, R.id.radar_webview,
                "field 'radarWebView'", TEChartWebView.class);
        target.seeDetailLayout = Utils.findRequiredViewAsType(source, R.id.see_detail_layout,
                "field 'seeDetailLayout'", LinearLayout.class);
        target.noDataTv=Utils.findRequiredViewAsType(source, R.id.no_data_tv,
                "field 'noDataTv'", TextView.class);



    }

    @Override
    public void unbind() {
        RadarChartFragment target = this.target;
        // A second unbind call fails instead of passing silently. The target reference is dropped
        // before its fields are set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.radarWebView = null;
        target.seeDetailLayout = null;
        target.noDataTv=null;
        super.unbind();
    }
}

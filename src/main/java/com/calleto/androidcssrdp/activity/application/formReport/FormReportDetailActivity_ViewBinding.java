/*
 * Binds the activity's detail_listview RecyclerView from a root view and clears that field on
 * unbind, with the base binding handling the inherited views.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class FormReportDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private FormReportDetailActivity target;

    public FormReportDetailActivity_ViewBinding(FormReportDetailActivity target) {
        // With no root view given, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public FormReportDetailActivity_ViewBinding(FormReportDetailActivity target, View source) {
        super(target, source);
        this.target = target;

        // Throws if the layout lacks detail_listview or it is not a RecyclerView.
        target.detailListview = Utils.findRequiredViewAsType(source, R.id.detail_listview, "field 'detailListview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FormReportDetailActivity target = this.target;
        // Unbinding twice throws, because the target is cleared below on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.detailListview = null;

        // The subclass field is cleared before the base binding releases its own views.
        super.unbind();
    }
}

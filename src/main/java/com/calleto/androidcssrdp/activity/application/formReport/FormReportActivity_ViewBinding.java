/*
 * Binds FormReportActivity's pager and its two arrow images to views by id after the base class
 * binds its own views. unbind clears these three fields before calling the base unbind, and a
 * second unbind throws IllegalStateException.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivityWithBackHome_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.CustomViewPager;

public class FormReportActivity_ViewBinding extends BaseActivityWithBackHome_ViewBinding {
    private FormReportActivity target;

    public FormReportActivity_ViewBinding(FormReportActivity target) {
        // With no view given, the activity's decor view is used as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    public FormReportActivity_ViewBinding(FormReportActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is a required one, and the name string identifies the field in the error
        // raised when a view cannot be bound.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewpager'", CustomViewPager.class);
        target.viewpageLeftIv = Utils.findRequiredViewAsType(source, R.id.viewpage_left_iv, "field 'viewpageLeftIv'", ImageView.class);
        target.viewpageRightIv = Utils.findRequiredViewAsType(source, R.id.viewpage_right_iv, "field 'viewpageRightIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        FormReportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.viewpageLeftIv = null;
        target.viewpageRightIv = null;

        super.unbind();
    }
}

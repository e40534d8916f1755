/*
 * Binds the form-detail activity's custom view pager and its left and right arrow icons onto the
 * activity's fields, and nulls them on unbind. The base binding handles the title bar views
 * inherited from BaseActivity.
 */
package com.calleto.androidcssrdp.activity.application.bizFlow;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.CustomViewPager;

public class BizFlowFormDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BizFlowFormDetailActivity target;

    /**
     * Uses the window decor view as the lookup root, so the layout must already be set.
     */
    public BizFlowFormDetailActivity_ViewBinding(BizFlowFormDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BizFlowFormDetailActivity_ViewBinding(BizFlowFormDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewpager'", CustomViewPager.class);
        target.viewpageLeftIv = Utils.findRequiredViewAsType(source, R.id.viewpage_left_iv, "field 'viewpageLeftIv'", ImageView.class);
        target.viewpageRightIv = Utils.findRequiredViewAsType(source, R.id.viewpage_right_iv, "field 'viewpageRightIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is already null.
        BizFlowFormDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewpager = null;
        target.viewpageLeftIv = null;
        target.viewpageRightIv = null;

        super.unbind();
    }
}

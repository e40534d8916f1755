/*
 * Fills the two view fields that detail screens share when they are built, and sets both back to
 * null on unbind. The target is held only until then.
 */
package com.calleto.androidcssrdp.activity.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;

/**
 * Binds the title bar and the approve button of the detail screens; findRequiredViewAsType
 * fails when a view is missing or has another type.
 */
public class BaseFormDetailActivity_ViewBinding implements Unbinder {
    private BaseFormDetailActivity target;

    public BaseFormDetailActivity_ViewBinding(BaseFormDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaseFormDetailActivity_ViewBinding(BaseFormDetailActivity target, View source) {
        this.target = target;

        // The detail layout must include the same title_bar_layout id as BaseActivity's layouts,
        // or binding throws before the screen is usable.
        target.titleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'titleBarLayout'", LinearLayout.class);
        // op_tv must be a TextView. Any other view type under that id makes findRequiredViewAsType
        // throw with the opTv name in its message.
        target.opTv = Utils.findRequiredViewAsType(source, R.id.op_tv, "field 'opTv'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseFormDetailActivity target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarLayout = null;
        // Both fields are nulled together, so after unbind neither the title bar nor the approve
        // button can be reached through the activity.
        target.opTv = null;
    }
}

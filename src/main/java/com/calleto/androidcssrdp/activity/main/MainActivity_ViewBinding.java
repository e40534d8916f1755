/*
 * Connects MainActivity's tab fields to the inflated layout and releases them again. The
 * one-argument constructor searches the window's decor view. The two-argument one runs the base
 * binding first, then looks up each id with findRequiredViewAsType, which throws an exception
 * naming the field when a view is missing or has the wrong type. unbind may run only once: it
 * drops the target, nulls each field it set, and then lets the base class clear its own fields.
 */
package com.calleto.androidcssrdp.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held until unbind and null afterwards; a null value here is how a second unbind is detected.
     */
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);
        this.target = target;

        target.oneLayout = Utils.findRequiredViewAsType(source, R.id.one_layout, "field 'oneLayout'", LinearLayout.class);
        target.twoLayout = Utils.findRequiredViewAsType(source, R.id.two_layout, "field 'twoLayout'", LinearLayout.class);
        target.threeLayout = Utils.findRequiredViewAsType(source, R.id.three_layout, "field 'threeLayout'", LinearLayout.class);
        target.fourLayout = Utils.findRequiredViewAsType(source, R.id.four_layout, "field 'fourLayout'", LinearLayout.class);
        target.oneBtn = Utils.findRequiredViewAsType(source, R.id.one_btn, "field 'oneBtn'", ImageView.class);
        target.twoBtn = Utils.findRequiredViewAsType(source, R.id.two_btn, "field 'twoBtn'", ImageView.class);
        target.threeBtn = Utils.findRequiredViewAsType(source, R.id.three_btn, "field 'threeBtn'", ImageView.class);
        target.fourBtn = Utils.findRequiredViewAsType(source, R.id.four_btn, "field 'fourBtn'", ImageView.class);
        target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
        target.replaceLayout = Utils.findRequiredViewAsType(source, R.id.replace_layout, "field 'replaceLayout'", LinearLayout.class);
        target.oneTv = Utils.findRequiredViewAsType(source, R.id.one_tv, "field 'oneTv'", TextView.class);
        target.twoTv = Utils.findRequiredViewAsType(source, R.id.two_tv, "field 'twoTv'", TextView.class);
        target.threeTv = Utils.findRequiredViewAsType(source, R.id.three_tv, "field 'threeTv'", TextView.class);
        target.fourTv = Utils.findRequiredViewAsType(source, R.id.four_tv, "field 'fourTv'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled, so the activity no longer holds these
        // views.
        target.oneLayout = null;
        target.twoLayout = null;
        target.threeLayout = null;
        target.fourLayout = null;
        target.oneBtn = null;
        target.twoBtn = null;
        target.threeBtn = null;
        target.fourBtn = null;
        target.moreIv = null;
        target.replaceLayout = null;
        target.oneTv = null;
        target.twoTv = null;
        target.threeTv = null;
        target.fourTv = null;

        // The base class's fields are cleared last, after this class's own.
        super.unbind();
    }
}

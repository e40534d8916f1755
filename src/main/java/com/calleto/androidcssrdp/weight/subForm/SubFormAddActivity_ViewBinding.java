/*
 * Connects SubFormAddActivity's view fields, including its root layout and OnTouchScrollView, to
 * views in its layout and releases them. The one-argument constructor searches from the window's
 * decor view, and the two-argument one lets the base binding assign its own views before this
 * one's. Each field is found by id through a required lookup that fails if the view is missing or
 * has another type. unbind may run once: it clears the stored target, sets each field to null and
 * then releases the base bindings.
 */
package com.calleto.androidcssrdp.weight.subForm;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.weight.OnTouchScrollView;

public class SubFormAddActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SubFormAddActivity target;

    public SubFormAddActivity_ViewBinding(SubFormAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SubFormAddActivity_ViewBinding(SubFormAddActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", OnTouchScrollView.class);
        target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", RelativeLayout.class);
        target.addNameTv = Utils.findRequiredViewAsType(source, R.id.add_name_tv, "field 'addNameTv'", TextView.class);
        target.addFontTv = Utils.findRequiredViewAsType(source, R.id.add_font_tv, "field 'addFontTv'", TextView.class);
        target.sureBtn = Utils.findRequiredViewAsType(source, R.id.sure_btn, "field 'sureBtn'", Button.class);
    }

    @Override
    public void unbind() {
        SubFormAddActivity target = this.target;
        // Calling unbind a second time throws, because the target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.scrollview = null;
        target.addLayout = null;
        target.addNameTv = null;
        target.addFontTv = null;
        target.sureBtn = null;

        super.unbind();
    }
}

/*
 * Connects SubFormAddActivity1's view fields to the views in its layout and releases them again.
 * The one-argument constructor uses the window's decor view as the search root, and the
 * two-argument one lets the base binding run first. It then assigns each field by id through a
 * required lookup that fails when the view is missing or of another type. unbind lets the binding
 * be released once: it drops the stored target, nulls each field and then releases the base
 * bindings.
 */
package com.calleto.androidcssrdp.weight.subForm;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class SubFormAddActivity1_ViewBinding extends BaseActivity_ViewBinding {
    private SubFormAddActivity1 target;

    public SubFormAddActivity1_ViewBinding(SubFormAddActivity1 target) {
        this(target, target.getWindow().getDecorView());
    }

    public SubFormAddActivity1_ViewBinding(SubFormAddActivity1 target, View source) {
        super(target, source);

        this.target = target;

        target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", RelativeLayout.class);
        target.addNameTv = Utils.findRequiredViewAsType(source, R.id.add_name_tv, "field 'addNameTv'", TextView.class);
        target.addFontTv = Utils.findRequiredViewAsType(source, R.id.add_font_tv, "field 'addFontTv'", TextView.class);
        target.subFormLv = Utils.findRequiredViewAsType(source, R.id.sub_form_lv, "field 'subFormLv'", RecyclerView.class);
        target.sureBtn = Utils.findRequiredViewAsType(source, R.id.sure_btn, "field 'sureBtn'", Button.class);
        target.scanLayout = Utils.findRequiredViewAsType(source, R.id.scan_layout, "field 'scanLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SubFormAddActivity1 target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addLayout = null;
        target.addNameTv = null;
        target.addFontTv = null;
        target.subFormLv = null;
        target.sureBtn = null;
        target.scanLayout = null;

        super.unbind();
    }
}

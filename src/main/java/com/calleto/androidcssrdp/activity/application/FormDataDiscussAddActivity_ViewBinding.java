/*
 * Connects the five bound view fields of FormDataDiscussAddActivity, including the FlowLayout of
 * labels, to views found by id, and sets them back to null on unbind. The superclass binding
 * handles the base activity's views: it is constructed before these lookups and unbound after they
 * are cleared.
 */
package com.calleto.androidcssrdp.activity.application;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;

public class FormDataDiscussAddActivity_ViewBinding extends BaseActivity_ViewBinding {
    private FormDataDiscussAddActivity target;

    public FormDataDiscussAddActivity_ViewBinding(FormDataDiscussAddActivity target) {
        // The window's decor view is the search root, so every id in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public FormDataDiscussAddActivity_ViewBinding(FormDataDiscussAddActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails at once if the id is missing or has another view type; the quoted
        // field name appears in that error.
        target.messageEt = Utils.findRequiredViewAsType(source, R.id.message_et, "field 'messageEt'", EditText.class);
        target.picLayout = Utils.findRequiredViewAsType(source, R.id.pic_layout, "field 'picLayout'", LinearLayout.class);
        target.labelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'labelLayout'", FlowLayout.class);
        target.addLabelTv = Utils.findRequiredViewAsType(source, R.id.add_label_tv, "field 'addLabelTv'", TextView.class);
        target.saveTv = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'saveTv'", TextView.class);
    }

    @Override
    public void unbind() {
        FormDataDiscussAddActivity target = this.target;
        // A second unbind throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageEt = null;
        target.picLayout = null;
        target.labelLayout = null;
        target.addLabelTv = null;
        target.saveTv = null;

        // The superclass clears its own fields only after this class's fields are set to null.
        super.unbind();
    }
}

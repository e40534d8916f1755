/*
 * Connects FormDataDiscussActivity's five bound view fields to views found by id under a source
 * view, and sets them back to null on unbind. Views declared in the base activity are handled by
 * the superclass binding, which is constructed first and unbound last.
 */
package com.calleto.androidcssrdp.activity.application;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class FormDataDiscussActivity_ViewBinding extends BaseActivity_ViewBinding {
    private FormDataDiscussActivity target;

    public FormDataDiscussActivity_ViewBinding(FormDataDiscussActivity target) {
        // With one argument, the window's decor view is the search root, so any id in the
        // activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    public FormDataDiscussActivity_ViewBinding(FormDataDiscussActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is of another type; the
        // quoted field name is used in that error.
        target.replyLv = Utils.findRequiredViewAsType(source, R.id.reply_list, "field 'replyLv'", ListView.class);
        target.messageEt = Utils.findRequiredViewAsType(source, R.id.message_et, "field 'messageEt'", EditText.class);
        target.sendIv = Utils.findRequiredViewAsType(source, R.id.send_iv, "field 'sendIv'", ImageView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        target.replyLayout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'replyLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FormDataDiscussActivity target = this.target;
        // Unbinding can be done only once; a second call throws because target was already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.replyLv = null;
        target.messageEt = null;
        target.sendIv = null;
        target.rootLayout = null;
        target.replyLayout = null;

        // This class's fields are cleared before the superclass clears its own.
        super.unbind();
    }
}

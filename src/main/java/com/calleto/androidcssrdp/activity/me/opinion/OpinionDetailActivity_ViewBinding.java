/*
 * Wires the feedback detail screen's views into OpinionDetailActivity fields by resource id, after
 * the base binding has wired the title bar, and clears them again on unbind.
 */
package com.calleto.androidcssrdp.activity.me.opinion;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

/**
 * Binds the feedback detail and its reply box on top of the base title bar binding.
 */
public class OpinionDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held only between construction and unbind; null afterwards marks the binding as spent.
     */
    private OpinionDetailActivity target;

    /**
     * Uses the window's decor view as the search root, so every id in the activity's content view
     * can be found.
     */
    public OpinionDetailActivity_ViewBinding(OpinionDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OpinionDetailActivity_ViewBinding(OpinionDetailActivity target, View source) {
        // Runs first so the inherited title bar fields are bound before this screen's own ones.
        super(target, source);

        this.target = target;

        // Each lookup requires the id to exist under source and the view to be of the given class;
        // otherwise ButterKnife throws, naming the field from the description string.
        target.opinionTypeTv = Utils.findRequiredViewAsType(source, R.id.opinion_type_tv, "field 'opinionTypeTv'", TextView.class);
        target.opinionContentTv = Utils.findRequiredViewAsType(source, R.id.opinion_content_tv, "field 'opinionContentTv'", TextView.class);
        target.opinionPicTv = Utils.findRequiredViewAsType(source, R.id.opinion_pic_tv, "field 'opinionPicTv'", TextView.class);
        target.submitDateTv = Utils.findRequiredViewAsType(source, R.id.submit_date_tv, "field 'submitDateTv'", TextView.class);
        target.replyLv = Utils.findRequiredViewAsType(source, R.id.reply_list, "field 'replyLv'", ListView.class);
        target.messageEt = Utils.findRequiredViewAsType(source, R.id.message_et, "field 'messageEt'", EditText.class);
        target.sendIv = Utils.findRequiredViewAsType(source, R.id.send_iv, "field 'sendIv'", ImageView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        target.replyLayout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'replyLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Read into a local so the field can be cleared while the views are still nulled through
        // it.
        OpinionDetailActivity target = this.target;
        // A second unbind throws. This class's fields are cleared before super.unbind().
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.opinionTypeTv = null;
        target.opinionContentTv = null;
        target.opinionPicTv = null;
        target.submitDateTv = null;
        target.replyLv = null;
        target.messageEt = null;
        target.sendIv = null;
        target.rootLayout = null;
        target.replyLayout = null;

        super.unbind();
    }
}

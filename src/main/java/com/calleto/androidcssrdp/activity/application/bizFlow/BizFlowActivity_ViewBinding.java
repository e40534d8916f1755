/*
 * Binds the six views of BizFlowActivity, including its node list, scroll view, text-tips icon and
 * layout, and main and sub title, onto the activity's fields, and clears them again on unbind. The
 * base binding handles the views declared in BaseActivity.
 */
package com.calleto.androidcssrdp.activity.application.bizFlow;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class BizFlowActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BizFlowActivity target;

    /**
     * The single-argument form looks the views up in the activity's window decor view, so it must
     * run after the content view is set.
     */
    public BizFlowActivity_ViewBinding(BizFlowActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BizFlowActivity_ViewBinding(BizFlowActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted field name only feeds that error message.
        target.nodeLv = Utils.findRequiredViewAsType(source, R.id.node_lv, "field 'nodeLv'", ListView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
        target.textTipsIv = Utils.findRequiredViewAsType(source, R.id.text_tips_iv, "field 'textTipsIv'", ImageView.class);
        target.textTipsLayout = Utils.findRequiredViewAsType(source, R.id.text_tips_layout, "field 'textTipsLayout'", RelativeLayout.class);
        target.mainTitleTv = Utils.findRequiredViewAsType(source, R.id.main_title_tv, "field 'mainTitleTv'", TextView.class);
        target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'subTitleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local and nulling the field first makes a second unbind fail fast
        // instead of clearing fields twice.
        BizFlowActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.nodeLv = null;
        target.scrollView = null;
        target.textTipsIv = null;
        target.textTipsLayout = null;
        target.mainTitleTv = null;
        target.subTitleTv = null;

        // The subclass fields are cleared before the base class releases its own bindings.
        super.unbind();
    }
}

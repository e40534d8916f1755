/*
 * Connects the list activity's @BindView fields to the views of its layout and releases them
 * again. Each field is looked up by id in the source view with Butter Knife's
 * findRequiredViewAsType, which throws if the view is missing or of another type. The base binding
 * handles the fields declared in BaseActivity, so construction calls super first and unbind calls
 * super last.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.weight.EditTextWithDel;

public class MessageRemindAcceptListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MessageRemindAcceptListActivity target;

    public MessageRemindAcceptListActivity_ViewBinding(MessageRemindAcceptListActivity target) {
        // Without an explicit source, views are searched for in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MessageRemindAcceptListActivity_ViewBinding(MessageRemindAcceptListActivity target, View source) {
        super(target, source);

        this.target = target;

        target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
        target.messageLv = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageLv'", ListView.class);
        target.childSortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'childSortIv'", ImageView.class);
        target.childFilterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'childFilterIv'", ImageView.class);
        target.childSearchNameEt = Utils.findRequiredViewAsType(source, R.id.child_search_name_et, "field 'childSearchNameEt'", EditTextWithDel.class);
        target.childFilterLayout = Utils.findRequiredViewAsType(source, R.id.child_filter_layout, "field 'childFilterLayout'", LinearLayout.class);
        target.opTv = Utils.findRequiredViewAsType(source, R.id.op_tv, "field 'opTv'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageRemindAcceptListActivity target = this.target;
        // A second unbind throws, because the target reference is dropped at the first one; the
        // view fields are set to null after that.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgaRefreshLayout = null;
        target.messageLv = null;
        target.childSortIv = null;
        target.childFilterIv = null;
        target.childSearchNameEt = null;
        target.childFilterLayout = null;
        target.opTv = null;

        super.unbind();
    }
}

/*
 * Finds the list screen's six views in a root view by id and stores them in the activity's
 * annotated fields; the superclass binds the shared base views. `unbind` clears those fields and
 * hands off to the superclass. A second `unbind` call throws.
 */
package com.calleto.androidcssrdp.activity.me.notice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class NoticeAcceptListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private NoticeAcceptListActivity target;

    public NoticeAcceptListActivity_ViewBinding(NoticeAcceptListActivity target) {
        // Without an explicit root view, it searches the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public NoticeAcceptListActivity_ViewBinding(NoticeAcceptListActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup requires the view to exist with the expected type; the quoted field name
        // identifies which binding failed.
        target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
        target.messageLv = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageLv'", ListView.class);
        target.sortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'sortIv'", ImageView.class);
        target.filterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'filterIv'", ImageView.class);
        target.filterLayout = Utils.findRequiredViewAsType(source, R.id.child_filter_layout, "field 'filterLayout'", LinearLayout.class);
        target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.child_search_name_et, "field 'searchNameEt'", EditText.class);
    }

    @Override
    public void unbind() {
        NoticeAcceptListActivity target = this.target;

        // The target is cleared on the first `unbind`, so any second call reaches this throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Drops the reference before clearing the fields, so this binding no longer holds the
        // activity.
        this.target = null;

        target.bgaRefreshLayout = null;
        target.messageLv = null;
        target.sortIv = null;
        target.filterIv = null;
        target.filterLayout = null;
        target.searchNameEt = null;

        // Runs last so the superclass clears the base views after this class's own fields.
        super.unbind();
    }
}

/*
 * Binds four views of SelectUserToGroupActivity: after the base binding runs, each field is looked
 * up by id under source and cast to its type, with the quoted field name used in the lookup's
 * error text. unbind clears the same fields and then hands over to the base.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class SelectUserToGroupActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SelectUserToGroupActivity target;

    public SelectUserToGroupActivity_ViewBinding(SelectUserToGroupActivity target) {
        // Without an explicit source view, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public SelectUserToGroupActivity_ViewBinding(SelectUserToGroupActivity target, View source) {
        super(target, source);
        this.target = target;

        target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.search_name_et, "field 'searchNameEt'", EditText.class);

        target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
        target.companyUserLv = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'companyUserLv'", ListView.class);

        target.selectBarRv = Utils.findRequiredViewAsType(source, R.id.select_rv, "field 'selectBarRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectUserToGroupActivity target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchNameEt = null;

        target.bgaRefreshLayout = null;
        target.companyUserLv = null;

        target.selectBarRv = null;

        super.unbind();
    }
}

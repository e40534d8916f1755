/*
 * Binds the activity's refresh layout, list and search box by id, failing if a view is missing or
 * of another type. unbind clears them again before the base bindings.
 */
package com.calleto.androidcssrdp.weight.singleSelect;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class SingleSelectActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SingleSelectActivity target;

    public SingleSelectActivity_ViewBinding(SingleSelectActivity target) {
        // Uses the window's decor view as the root to search for the views.
        this(target, target.getWindow().getDecorView());
    }

    public SingleSelectActivity_ViewBinding(SingleSelectActivity target, View source) {
        super(target, source);

        this.target = target;

        target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    }

    @Override
    public void unbind() {
        SingleSelectActivity target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.bgaRefreshLayout = null;
        target.listView = null;
        target.nameEt = null;

        super.unbind();
    }
}

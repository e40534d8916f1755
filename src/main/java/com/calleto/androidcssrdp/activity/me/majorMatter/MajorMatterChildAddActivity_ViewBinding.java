/*
 * Wires the child-matter list view and its add button into MajorMatterChildAddActivity after the
 * base views, and clears them again on unbind.
 */
package com.calleto.androidcssrdp.activity.me.majorMatter;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class MajorMatterChildAddActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MajorMatterChildAddActivity target;

    public MajorMatterChildAddActivity_ViewBinding(MajorMatterChildAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MajorMatterChildAddActivity_ViewBinding(MajorMatterChildAddActivity target, View source) {
        super(target, source);

        this.target = target;

        // Either lookup throws if its id is missing from source or the view has another class.
        target.childTaskLv = Utils.findRequiredViewAsType(source, R.id.child_task_lv, "field 'childTaskLv'", ListView.class);
        target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MajorMatterChildAddActivity target = this.target;
        // unbind() can run once only; a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.childTaskLv = null;
        target.addLayout = null;

        // Base fields are released after this screen's own two fields.
        super.unbind();
    }
}

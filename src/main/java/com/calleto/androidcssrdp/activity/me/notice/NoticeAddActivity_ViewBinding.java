/*
 * Finds the form's two text boxes and two date labels by id in a root view and stores them in the
 * activity's annotated fields; the superclass binds the shared base views. `unbind` nulls these
 * fields and then calls the superclass; calling it twice throws.
 */
package com.calleto.androidcssrdp.activity.me.notice;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class NoticeAddActivity_ViewBinding extends BaseActivity_ViewBinding {
    private NoticeAddActivity target;

    public NoticeAddActivity_ViewBinding(NoticeAddActivity target) {
        // Uses the activity window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    public NoticeAddActivity_ViewBinding(NoticeAddActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each view must exist with the given type, otherwise the lookup fails with the quoted
        // field name.
        target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
        target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
        target.publicDateTv = Utils.findRequiredViewAsType(source, R.id.public_date_tv, "field 'publicDateTv'", TextView.class);
        target.deadDateTv = Utils.findRequiredViewAsType(source, R.id.dead_date_tv, "field 'deadDateTv'", TextView.class);
    }

    @Override
    public void unbind() {
        NoticeAddActivity target = this.target;

        if (target == null) {
            // `target` is nulled on the first call, so repeating `unbind` throws here.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.titleEt = null;
        target.contentEt = null;
        target.publicDateTv = null;
        target.deadDateTv = null;

        super.unbind();
    }
}

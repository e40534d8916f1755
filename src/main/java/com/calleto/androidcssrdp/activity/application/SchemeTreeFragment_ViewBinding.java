/*
 * Butter Knife binding for SchemeTreeFragment: it fills the fragment's three annotated view fields
 * from the inflated layout and clears them on unbind.
 */
package com.calleto.androidcssrdp.activity.application;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;

public class SchemeTreeFragment_ViewBinding implements Unbinder {

    private SchemeTreeFragment target;

    public SchemeTreeFragment_ViewBinding(SchemeTreeFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or holds a different view type, and names the
        // field in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", GridView.class);
        target.taskTv = Utils.findRequiredViewAsType(source, R.id.task_tv, "field 'taskTv'", TextView.class);
        target.taskLayout = Utils.findRequiredViewAsType(source, R.id.task_layout, "field 'taskLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SchemeTreeFragment target = this.target;
        // Unbinding works once: the target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.taskTv = null;
        target.taskLayout = null;
    }
}

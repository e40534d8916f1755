/*
 * Binds the fragment's RecyclerView to showLv and nulls it on unbind.
 */
package com.calleto.androidcssrdp.activity.application.bizFlow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;

/**
 * It implements Unbinder directly, since the fragment has no base binding.
 */
public class BizFlowFormDetailFragment_ViewBinding implements Unbinder {
    private BizFlowFormDetailFragment target;

    public BizFlowFormDetailFragment_ViewBinding(BizFlowFormDetailFragment target, View source) {
        this.target = target;

        target.showLv = Utils.findRequiredViewAsType(source, R.id.show_list, "field 'showLv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Unbinding twice throws, because target is nulled on the first call.
        BizFlowFormDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.showLv = null;
    }
}

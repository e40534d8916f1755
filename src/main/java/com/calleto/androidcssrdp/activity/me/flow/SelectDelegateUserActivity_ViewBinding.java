/*
 * Binds SelectDelegateUserActivity's delegateUserTv by id on top of the base binding, and sets it
 * back to null on unbind.
 */
package com.calleto.androidcssrdp.activity.me.flow;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class SelectDelegateUserActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SelectDelegateUserActivity target;

    public SelectDelegateUserActivity_ViewBinding(SelectDelegateUserActivity target) {
        // Looks the id up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SelectDelegateUserActivity_ViewBinding(SelectDelegateUserActivity target, View source) {
        super(target, source);
        this.target = target;

        target.delegateUserTv = Utils.findRequiredViewAsType(source, R.id.delegate_user_tv, "field 'delegateUserTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is cleared before the field, so calling unbind a second time fails the null check
        // and throws.
        SelectDelegateUserActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.delegateUserTv = null;

        super.unbind();
    }
}

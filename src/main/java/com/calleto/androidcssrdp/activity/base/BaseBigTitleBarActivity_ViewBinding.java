/*
 * Fills BaseBigTitleBarActivity's titleBarLayout field from a view tree and clears it on unbind.
 * The field is valid only between the constructor and unbind.
 */
package com.calleto.androidcssrdp.activity.base;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;

/**
 * Binds only titleBarLayout; the one-argument constructor searches the whole window decor view.
 */
public class BaseBigTitleBarActivity_ViewBinding implements Unbinder {
    private BaseBigTitleBarActivity target;

    public BaseBigTitleBarActivity_ViewBinding(BaseBigTitleBarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaseBigTitleBarActivity_ViewBinding(BaseBigTitleBarActivity target, View source) {
        this.target = target;

        // A missing view, or one that is not a LinearLayout, throws here with the quoted field
        // name in the message.
        target.titleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'titleBarLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BaseBigTitleBarActivity target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the activity's field is null, so code that reads titleBarLayout later gets
        // null rather than a stale view.
        target.titleBarLayout = null;
    }
}

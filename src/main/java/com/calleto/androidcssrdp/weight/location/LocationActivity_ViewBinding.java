/*
 * Connects LocationActivity's searchLayout field to the view with id search_layout and clears it
 * again on unbind. The one-argument constructor looks the view up under the activity window's
 * decor view.
 */
package com.calleto.androidcssrdp.weight.location;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class LocationActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LocationActivity target;

    public LocationActivity_ViewBinding(LocationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LocationActivity_ViewBinding(LocationActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if no view with this id exists under source or if it is
        // not a RelativeLayout.
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LocationActivity target = this.target;
        // A second unbind throws, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchLayout = null;

        // This class's field is cleared first, then the parent clears the bindings it owns.
        super.unbind();
    }
}

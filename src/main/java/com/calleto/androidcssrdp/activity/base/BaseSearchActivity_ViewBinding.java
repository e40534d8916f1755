/*
 * Fills BaseSearchActivity's four search-bar fields from a view tree and nulls them on unbind. The
 * fields are valid only between those two calls.
 */
package com.calleto.androidcssrdp.activity.base;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;

/**
 * Binds the search title bar; findRequiredViewAsType fails when a view is missing or has another
 * type.
 */
public class BaseSearchActivity_ViewBinding implements Unbinder {
    private BaseSearchActivity target;

    public BaseSearchActivity_ViewBinding(BaseSearchActivity target) {
        // An activity binding searches the window's decor view, so the search bar may sit anywhere
        // in the content layout.
        this(target, target.getWindow().getDecorView());
    }

    public BaseSearchActivity_ViewBinding(BaseSearchActivity target, View source) {
        this.target = target;

        // Each lookup checks both the id and the view class. A missing view, or one of another
        // type, throws with the quoted field name.
        target.searchTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.search_title_bar_layout, "field 'searchTitleBarLayout'", LinearLayout.class);
        target.searchNameEt = Utils.findRequiredViewAsType(source, R.id.search_name_et, "field 'searchNameEt'", EditText.class);
        target.titleVoiceIv = Utils.findRequiredViewAsType(source, R.id.title_voice_iv, "field 'titleVoiceIv'", ImageView.class);
        // right_tv is looked up in the whole window. The layout should contain only one view with
        // that id, or the first one found is bound.
        target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseSearchActivity target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind all four fields are null, so listeners that touch them must not run later.
        target.searchTitleBarLayout = null;
        target.searchNameEt = null;
        target.titleVoiceIv = null;
        target.rightTv = null;
    }
}

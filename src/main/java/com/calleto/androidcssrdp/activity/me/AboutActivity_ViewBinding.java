/*
 * Resolves the about screen's six views in a root view, stores them in AboutActivity's fields and
 * releases them on unbind. The constructor lets the base binding go first, and unbind clears these
 * fields before calling the base unbind; the target field records whether the binding is still
 * live.
 */
package com.calleto.androidcssrdp.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {

    private AboutActivity target;

    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws, naming the field, if its id is missing under source or the view has
        // a different type.
        target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
        target.logoNameTv = Utils.findRequiredViewAsType(source, R.id.logo_name_tv, "field 'logoNameTv'", TextView.class);
        target.companyTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyTv'", TextView.class);
        target.logoIv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'logoIv'", ImageView.class);
        target.serviceTv = Utils.findRequiredViewAsType(source, R.id.service_tv, "field 'serviceTv'", TextView.class);
        target.privacyTv = Utils.findRequiredViewAsType(source, R.id.privacy_tv, "field 'privacyTv'", TextView.class);
    }

    @Override
    public void unbind() {

        AboutActivity target = this.target;
        // Unbinding twice throws, because the first call already nulled target.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.versionTv = null;
            target.logoNameTv = null;
            target.companyTv = null;
            target.logoIv = null;
            target.serviceTv = null;
            target.privacyTv = null;

            super.unbind();
        }
    }
}

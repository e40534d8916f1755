/*
 * Links the registration screen's annotated fields to their views. The constructor looks up each
 * id inside a root view, by default the window's decor view, and casts it to the field's declared
 * type. unbind sets those fields back to null. The base class binding is set up first on
 * construction and released last on unbind.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class CompanyRegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Kept only until unbind runs. A second unbind then finds it null and throws.
     */
    private CompanyRegisterActivity target;

    public CompanyRegisterActivity_ViewBinding(CompanyRegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CompanyRegisterActivity_ViewBinding(CompanyRegisterActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has a
        // different class. The quoted field name appears in that error.
        target.companyNameEt = Utils.findRequiredViewAsType(source, R.id.company_name_et, "field 'companyNameEt'", EditText.class);
        target.areaTv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'areaTv'", TextView.class);
        target.adminNameEt = Utils.findRequiredViewAsType(source, R.id.admin_name_et, "field 'adminNameEt'", EditText.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
        target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
        target.againPasswordEt = Utils.findRequiredViewAsType(source, R.id.again_password_et, "field 'againPasswordEt'", EditText.class);
        target.takePhotoLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'takePhotoLayout'", FrameLayout.class);
        target.viewPicIv = Utils.findRequiredViewAsType(source, R.id.view_pic_iv, "field 'viewPicIv'", ImageView.class);
        target.verifyLayout = Utils.findRequiredViewAsType(source, R.id.verify_layout, "field 'verifyLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CompanyRegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeated unbind is caught by the check above.
        this.target = null;

        target.companyNameEt = null;
        target.areaTv = null;
        target.adminNameEt = null;
        target.phoneEt = null;
        target.passwordEt = null;
        target.againPasswordEt = null;
        target.takePhotoLayout = null;
        target.viewPicIv = null;
        target.verifyLayout = null;

        super.unbind();
    }
}

/*
 * Connects PersonInfoActivity's view fields to views in its layout by id and clears them again.
 * The constructor binds the base activity's views through the superclass, then looks up each
 * field's view. unbind nulls the fields before handing off to the base binding.
 */
package com.calleto.androidcssrdp.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

/**
 * Class: 个人信息
 */

public class PersonInfoActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Kept so unbind can clear the fields. It becomes null after unbind, which marks the binding
     * as released.
     */
    private PersonInfoActivity target;

    public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
        // Uses the window's decor view as the root that every id is looked up in.
        this(target, target.getWindow().getDecorView());
    }

    public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View view) {
        // Binds the base activity's views first, before this class's fields.
        super(target, view);
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // and the quoted field name appears in that error.
        target.logoIv = Utils.findRequiredViewAsType(view, R.id.logo_iv, "field 'logoIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(view, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.phoneTv = Utils.findRequiredViewAsType(view, R.id.phone_tv, "field 'phoneTv'", TextView.class);
        target.emailTv = Utils.findRequiredViewAsType(view, R.id.email_tv, "field 'emailTv'", TextView.class);
        target.qqNoTv = Utils.findRequiredViewAsType(view, R.id.qq_no_tv, "field 'qqNoTv'", TextView.class);
        target.wechartNoTv = Utils.findRequiredViewAsType(view, R.id.wechart_no_tv, "field 'wechartNoTv'", TextView.class);
        target.bankAccountTv = Utils.findRequiredViewAsType(view, R.id.bank_account_tv, "field 'bankAccountTv'", TextView.class);
        target.receivePartTv = Utils.findRequiredViewAsType(view, R.id.receive_part_tv, "field 'receivePartTv'", TextView.class);
        target.bankTv = Utils.findRequiredViewAsType(view, R.id.bank_tv, "field 'bankTv'", TextView.class);
        target.workNoTv = Utils.findRequiredViewAsType(view, R.id.work_no_tv, "field 'workNoTv'", TextView.class);
        target.roleTv = Utils.findRequiredViewAsType(view, R.id.role_tv, "field 'roleTv'", TextView.class);
        target.companyTv = Utils.findRequiredViewAsType(view, R.id.company_tv, "field 'companyTv'", TextView.class);
        target.stateTv = Utils.findRequiredViewAsType(view, R.id.state_tv, "field 'stateTv'", TextView.class);
        target.nameLayout = Utils.findRequiredViewAsType(view, R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
        target.phoneLayout = Utils.findRequiredViewAsType(view, R.id.phone_layout, "field 'phoneLayout'", LinearLayout.class);
        target.emailLayout = Utils.findRequiredViewAsType(view, R.id.email_layout, "field 'emailLayout'", LinearLayout.class);
        target.qqLayout = Utils.findRequiredViewAsType(view, R.id.qq_layout, "field 'qqLayout'", LinearLayout.class);
        target.wechartLayout = Utils.findRequiredViewAsType(view, R.id.wechart_layout, "field 'wechartLayout'", LinearLayout.class);
        target.dingNoLayout = Utils.findRequiredViewAsType(view, R.id.ding_no_layout, "field 'dingNoLayout'", LinearLayout.class);
        target.bankAccountLayout = Utils.findRequiredViewAsType(view, R.id.bank_account_layout, "field 'bankAccountLayout'", LinearLayout.class);
        target.receivePartLayout = Utils.findRequiredViewAsType(view, R.id.receive_part_layout, "field 'receivePartLayout'", LinearLayout.class);
        target.bankLayout = Utils.findRequiredViewAsType(view, R.id.bank_layout, "field 'bankLayout'", LinearLayout.class);
        target.workNoLayout = Utils.findRequiredViewAsType(view, R.id.work_no_layout, "field 'workNoLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PersonInfoActivity target = this.target;
        // A second unbind throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the reference first, so the binding is marked released before the fields are
        // nulled.
        this.target = null;
        target.logoIv = null;
        target.nameTv = null;
        target.phoneTv = null;
        target.emailTv = null;
        target.qqNoTv = null;
        target.wechartNoTv = null;
        target.bankAccountTv = null;
        target.receivePartTv = null;
        target.bankTv = null;
        target.workNoTv = null;
        target.roleTv = null;
        target.companyTv = null;
        target.stateTv = null;
        target.nameLayout = null;
        target.phoneLayout = null;
        target.emailLayout = null;
        target.qqLayout = null;
        target.wechartLayout = null;
        target.dingNoLayout = null;
        target.bankAccountLayout = null;
        target.receivePartLayout = null;
        target.bankLayout = null;
        target.workNoLayout = null;
        // The base class releases its own views last, after this class's fields are cleared.
        super.unbind();
    }
}

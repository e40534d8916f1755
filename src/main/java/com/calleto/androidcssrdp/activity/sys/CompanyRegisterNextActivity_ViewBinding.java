/*
 * Binds the nine EditText fields of CompanyRegisterNextActivity to their views by id, after the
 * base class has bound its own views through super, and clears them again on unbind. ButterKnife's
 * findRequiredViewAsType throws if a view with the given id is missing or is not an EditText. A
 * layout change that drops or retypes one of these ids therefore fails at bind time rather than on
 * first use.
 */
package com.calleto.androidcssrdp.activity.sys;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class CompanyRegisterNextActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CompanyRegisterNextActivity target;

  public CompanyRegisterNextActivity_ViewBinding(CompanyRegisterNextActivity target) {
    // The window's decor view is the root that is searched, so the activity's content view must
    // already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CompanyRegisterNextActivity_ViewBinding(CompanyRegisterNextActivity target, View source) {
    super(target, source);

    this.target = target;

    // The id ends in _tv, but the view must still be an EditText in the layout, or the type check
    // throws.
    target.tradingCertificateNoEt = Utils.findRequiredViewAsType(source, R.id.trading_certificate_no_tv, "field 'tradingCertificateNoEt'", EditText.class);
    target.companyLegalPersonEt = Utils.findRequiredViewAsType(source, R.id.company_legal_person_et, "field 'companyLegalPersonEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    target.linkManNameEt = Utils.findRequiredViewAsType(source, R.id.link_man_name_et, "field 'linkManNameEt'", EditText.class);
    target.linkManDepartEt = Utils.findRequiredViewAsType(source, R.id.link_man_depart_et, "field 'linkManDepartEt'", EditText.class);
    target.linkManDutyEt = Utils.findRequiredViewAsType(source, R.id.link_man_duty_et, "field 'linkManDutyEt'", EditText.class);
    target.linkManPhoneEt = Utils.findRequiredViewAsType(source, R.id.link_man_phone_et, "field 'linkManPhoneEt'", EditText.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", EditText.class);
  }

  @Override
  public void unbind() {
    CompanyRegisterNextActivity target = this.target;
    // A second unbind throws. The target reference is nulled first so the binding no longer holds
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tradingCertificateNoEt = null;
    target.companyLegalPersonEt = null;
    target.phoneEt = null;
    target.addressEt = null;
    target.linkManNameEt = null;
    target.linkManDepartEt = null;
    target.linkManDutyEt = null;
    target.linkManPhoneEt = null;
    target.remarkEt = null;

    // Base-class fields are cleared last, after this class's own fields.
    super.unbind();
  }
}

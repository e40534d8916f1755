/*
 * Butter Knife binding for UpgradeCompanyActivity. After the base binding has bound the inherited
 * views, the constructor finds each @BindView view by id in the given root and assigns it to the
 * matching field. unbind nulls those fields and forgets the target, then lets the base class clear
 * its own views.
 */
package com.calleto.androidcssrdp.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class UpgradeCompanyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UpgradeCompanyActivity target;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  public UpgradeCompanyActivity_ViewBinding(UpgradeCompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws if an id is missing or has another view type, so the layout must
   * contain all thirteen views.
   */
  public UpgradeCompanyActivity_ViewBinding(UpgradeCompanyActivity target, View source) {
    super(target, source);

    this.target = target;

    target.companyNameEt = Utils.findRequiredViewAsType(source, R.id.company_name_et, "field 'companyNameEt'", EditText.class);
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.area_tv, "field 'areaTv'", TextView.class);
    target.tradingCertificateNoEt = Utils.findRequiredViewAsType(source, R.id.trading_certificate_no_tv, "field 'tradingCertificateNoEt'", EditText.class);
    target.companyLegalPersonEt = Utils.findRequiredViewAsType(source, R.id.company_legal_person_et, "field 'companyLegalPersonEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    target.linkManNameEt = Utils.findRequiredViewAsType(source, R.id.link_man_name_et, "field 'linkManNameEt'", EditText.class);
    target.linkManDepartEt = Utils.findRequiredViewAsType(source, R.id.link_man_depart_et, "field 'linkManDepartEt'", EditText.class);
    target.linkManDutyEt = Utils.findRequiredViewAsType(source, R.id.link_man_duty_et, "field 'linkManDutyEt'", EditText.class);
    target.linkManPhoneEt = Utils.findRequiredViewAsType(source, R.id.link_man_phone_et, "field 'linkManPhoneEt'", EditText.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", EditText.class);
    target.takePhotoLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'takePhotoLayout'", FrameLayout.class);
    target.viewPicIv = Utils.findRequiredViewAsType(source, R.id.view_pic_iv, "field 'viewPicIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    UpgradeCompanyActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyNameEt = null;
    target.areaTv = null;
    target.tradingCertificateNoEt = null;
    target.companyLegalPersonEt = null;
    target.phoneEt = null;
    target.addressEt = null;
    target.linkManNameEt = null;
    target.linkManDepartEt = null;
    target.linkManDutyEt = null;
    target.linkManPhoneEt = null;
    target.remarkEt = null;
    target.takePhotoLayout = null;
    target.viewPicIv = null;

    // The base binding is released last, after this class's own fields are cleared.
    super.unbind();
  }
}

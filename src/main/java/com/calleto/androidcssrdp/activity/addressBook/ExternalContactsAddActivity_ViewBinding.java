/*
 * Binds the single-contact add screen's fields to views found by id, and releases them again. The
 * one-argument constructor searches the activity window's decor view; the two-argument one lets
 * the superclass bind its shared views first, then looks up each field under the given root.
 * unbind may run only once: it drops this binding's target, nulls every field it set, and then
 * lets the superclass release its own part.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;

public class ExternalContactsAddActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ExternalContactsAddActivity target;

  public ExternalContactsAddActivity_ViewBinding(ExternalContactsAddActivity target) {
    // The decor view is the root for every id lookup, so the activity's layout must already be in
    // place when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ExternalContactsAddActivity_ViewBinding(ExternalContactsAddActivity target, View source) {
    // The superclass binds the base activity's shared views before this class sets its own fields.
    super(target, source);

    // Kept so that unbind can reach the activity; null afterwards marks the binding as released.
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class,
    // and the quoted field name appears in the message. A layout without any one of these ids
    // therefore fails here.
    target.headLogoLayout = Utils.findRequiredViewAsType(source, R.id.head_logo_layout, "field 'headLogoLayout'", RelativeLayout.class);
    target.headLogoIv = Utils.findRequiredViewAsType(source, R.id.head_logo_iv, "field 'headLogoIv'", ImageView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.companyEt = Utils.findRequiredViewAsType(source, R.id.company_et, "field 'companyEt'", EditText.class);
    target.dutyEt = Utils.findRequiredViewAsType(source, R.id.duty_et, "field 'dutyEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.wechartNoEt = Utils.findRequiredViewAsType(source, R.id.wechart_no_et, "field 'wechartNoEt'", EditText.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", EditText.class);
    target.labelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'labelLayout'", FlowLayout.class);
    target.addLabelLayout = Utils.findRequiredViewAsType(source, R.id.add_label_layout, "field 'addLabelLayout'", LinearLayout.class);
    target.companyRootLayout = Utils.findRequiredViewAsType(source, R.id.company_root_layout, "field 'companyRootLayout'", LinearLayout.class);
    target.labelRootLayout = Utils.findRequiredViewAsType(source, R.id.label_root_layout, "field 'labelRootLayout'", LinearLayout.class);
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'emailEt'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
  }

  @Override
  public void unbind() {
    ExternalContactsAddActivity target = this.target;
    // A second call finds target already null and throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views go with the activity, and later use of a stale field fails
    // with a NullPointerException.
    target.headLogoLayout = null;
    target.headLogoIv = null;
    target.nameEt = null;
    target.companyEt = null;
    target.dutyEt = null;
    target.phoneEt = null;
    target.wechartNoEt = null;
    target.remarkEt = null;
    target.labelLayout = null;
    target.addLabelLayout = null;
    target.companyRootLayout = null;
    target.labelRootLayout = null;
    target.emailEt = null;
    target.addressEt = null;

    // The superclass is released last, after this class's fields are cleared.
    super.unbind();
  }
}

/*
 * Binds the batch-add screen's five fields to views found by id under the given root, after the
 * superclass has bound its own views. The one-argument form searches the activity window's decor
 * view. unbind works only once: it nulls these fields and then lets the superclass release its
 * share, and a second call throws IllegalStateException because no target is left.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.weight.ScrollViewListView;

public class ExternalContactsAddMutilActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ExternalContactsAddMutilActivity target;

  public ExternalContactsAddMutilActivity_ViewBinding(ExternalContactsAddMutilActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExternalContactsAddMutilActivity_ViewBinding(ExternalContactsAddMutilActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is of another class, and the quoted
    // field name appears in the message.
    target.companyEt = Utils.findRequiredViewAsType(source, R.id.company_et, "field 'companyEt'", EditText.class);
    target.labelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'labelLayout'", FlowLayout.class);
    target.addLabelLayout = Utils.findRequiredViewAsType(source, R.id.add_label_layout, "field 'addLabelLayout'", LinearLayout.class);
    target.contactsLv = Utils.findRequiredViewAsType(source, R.id.contacts_lv, "field 'contactsLv'", ScrollViewListView.class);
    target.addContactsLayout = Utils.findRequiredViewAsType(source, R.id.add_contacts_layout, "field 'addContactsLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ExternalContactsAddMutilActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.companyEt = null;
    target.labelLayout = null;
    target.addLabelLayout = null;
    target.contactsLv = null;
    target.addContactsLayout = null;

    super.unbind();
  }
}

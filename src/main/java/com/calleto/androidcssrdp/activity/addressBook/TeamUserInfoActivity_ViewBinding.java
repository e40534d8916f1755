/*
 * Wires TeamUserInfoActivity's @BindView fields for ButterKnife. The constructor lets the base
 * binding handle inherited views, then looks up each id in the source view and stores it in the
 * matching typed field. unbind clears those fields, then delegates to the base, and it may run
 * only once per binding object.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;

public class TeamUserInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TeamUserInfoActivity target;

  /**
   * Uses the window's decor view as the source, so the content view must already be set or the
   * required lookups fail.
   */
  public TeamUserInfoActivity_ViewBinding(TeamUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeamUserInfoActivity_ViewBinding(TeamUserInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message; one missing view aborts the whole binding.
    target.editTv = Utils.findRequiredViewAsType(source, R.id.edit_tv, "field 'editTv'", TextView.class);
    target.personBackTv = Utils.findRequiredViewAsType(source, R.id.person_back_tv, "field 'personBackTv'", TextView.class);
    target.personTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.person_title_bar_layout, "field 'personTitleBarLayout'", RelativeLayout.class);
    target.personHeadIv = Utils.findRequiredViewAsType(source, R.id.person_head_iv, "field 'personHeadIv'", ImageView.class);
    target.chartLayout = Utils.findRequiredViewAsType(source, R.id.chart_layout, "field 'chartLayout'", LinearLayout.class);
    target.chartIv = Utils.findRequiredViewAsType(source, R.id.chart_iv, "field 'chartIv'", ImageView.class);
    target.sendMessageLayout = Utils.findRequiredViewAsType(source, R.id.send_message_layout, "field 'sendMessageLayout'", LinearLayout.class);
    target.callPhoneLayout = Utils.findRequiredViewAsType(source, R.id.call_phone_layout, "field 'callPhoneLayout'", LinearLayout.class);
    target.userContentLayout = Utils.findRequiredViewAsType(source, R.id.user_content_layout, "field 'userContentLayout'", RelativeLayout.class);
    target.personInfoLayout = Utils.findRequiredViewAsType(source, R.id.person_info_layout, "field 'personInfoLayout'", LinearLayout.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'emailTv'", TextView.class);
    target.departTv = Utils.findRequiredViewAsType(source, R.id.depart_tv, "field 'departTv'", TextView.class);
    target.workNoTv = Utils.findRequiredViewAsType(source, R.id.work_no_tv, "field 'workNoTv'", TextView.class);
    target.externalPersonInfoLayout = Utils.findRequiredViewAsType(source, R.id.external_person_info_layout, "field 'externalPersonInfoLayout'", LinearLayout.class);
    target.externalDutyTv = Utils.findRequiredViewAsType(source, R.id.external_duty_tv, "field 'externalDutyTv'", TextView.class);
    target.externalLabelLayout = Utils.findRequiredViewAsType(source, R.id.external_label_layout, "field 'externalLabelLayout'", FlowLayout.class);
    target.externalPhoneTv = Utils.findRequiredViewAsType(source, R.id.external_phone_tv, "field 'externalPhoneTv'", TextView.class);
    target.externalWechartTv = Utils.findRequiredViewAsType(source, R.id.external_wechart_tv, "field 'externalWechartTv'", TextView.class);
    target.externalRemarkTv = Utils.findRequiredViewAsType(source, R.id.external_remark_tv, "field 'externalRemarkTv'", TextView.class);
    target.externalEmailTv = Utils.findRequiredViewAsType(source, R.id.external_email_tv, "field 'externalEmailTv'", TextView.class);
    target.externalAddressTv = Utils.findRequiredViewAsType(source, R.id.external_address_tv, "field 'externalAddressTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamUserInfoActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so views are not reachable from the
    // activity after unbinding.
    target.editTv = null;
    target.personBackTv = null;
    target.personTitleBarLayout = null;
    target.personHeadIv = null;
    target.chartLayout = null;
    target.chartIv = null;
    target.sendMessageLayout = null;
    target.callPhoneLayout = null;
    target.userContentLayout = null;
    target.personInfoLayout = null;
    target.nameTv = null;
    target.phoneTv = null;
    target.emailTv = null;
    target.departTv = null;
    target.workNoTv = null;
    target.externalPersonInfoLayout = null;
    target.externalDutyTv = null;
    target.externalLabelLayout = null;
    target.externalPhoneTv = null;
    target.externalWechartTv = null;
    target.externalRemarkTv = null;
    target.externalEmailTv = null;
    target.externalAddressTv = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}

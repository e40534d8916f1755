/*
 * Binds the reminder detail screen's thirteen view fields, including the delete text, to views in
 * its layout, and clears them again. The constructor runs the base binding, then looks up each
 * view by id in the source view and stores it, typed, on the activity. unbind nulls the same
 * fields and then calls the base unbind; only the first unbind call succeeds.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;

public class MessageRemindDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageRemindDetailActivity target;

  public MessageRemindDetailActivity_ViewBinding(MessageRemindDetailActivity target) {
    // With no explicit root, lookups start from the window's decor view, which requires the
    // content layout to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public MessageRemindDetailActivity_ViewBinding(MessageRemindDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing id, or a view of another class, throws an exception naming the field. The layout
    // must provide every id below with the stated widget type.
    target.usersTv = Utils.findRequiredViewAsType(source, R.id.users_tv, "field 'usersTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'typeLayout'", FlowLayout.class);
    target.sendSettingTv = Utils.findRequiredViewAsType(source, R.id.send_setting_tv, "field 'sendSettingTv'", TextView.class);
    target.remindTimeTv = Utils.findRequiredViewAsType(source, R.id.remind_time_tv, "field 'remindTimeTv'", TextView.class);
    target.remindTimeLayout = Utils.findRequiredViewAsType(source, R.id.remind_time_layout, "field 'remindTimeLayout'", LinearLayout.class);
    target.repeatRateTv = Utils.findRequiredViewAsType(source, R.id.repeat_rate_tv, "field 'repeatRateTv'", TextView.class);
    target.repeatDateTv = Utils.findRequiredViewAsType(source, R.id.repeat_date_tv, "field 'repeatDateTv'", TextView.class);
    target.repeatDateLayout = Utils.findRequiredViewAsType(source, R.id.repeat_date_layout, "field 'repeatDateLayout'", LinearLayout.class);
    target.repeatTimeTv = Utils.findRequiredViewAsType(source, R.id.repeat_time_tv, "field 'repeatTimeTv'", TextView.class);
    target.repeatLayout = Utils.findRequiredViewAsType(source, R.id.repeat_layout, "field 'repeatLayout'", LinearLayout.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageRemindDetailActivity target = this.target;
    // The target is cleared before the fields, so repeating unbind throws here instead of silently
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usersTv = null;
    target.titleTv = null;
    target.contentTv = null;
    target.typeLayout = null;
    target.sendSettingTv = null;
    target.remindTimeTv = null;
    target.remindTimeLayout = null;
    target.repeatRateTv = null;
    target.repeatDateTv = null;
    target.repeatDateLayout = null;
    target.repeatTimeTv = null;
    target.repeatLayout = null;
    target.deleteTv = null;

    // The base bindings are released after this class's own fields.
    super.unbind();
  }
}

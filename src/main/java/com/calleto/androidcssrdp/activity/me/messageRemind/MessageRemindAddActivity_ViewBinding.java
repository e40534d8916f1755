/*
 * Binds the add-reminder screen's view fields to views in its layout, and clears them again. The
 * constructor runs the base binding first. It then looks up twelve views by id in a source view
 * and stores each one, typed, on the target activity. unbind reverses this: it nulls the same
 * fields and then hands off to the base unbind, so each binding supports exactly one unbind.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;

public class MessageRemindAddActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageRemindAddActivity target;

  public MessageRemindAddActivity_ViewBinding(MessageRemindAddActivity target) {
    // With no explicit root, views are searched from the activity window's decor view, so the
    // activity's content layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MessageRemindAddActivity_ViewBinding(MessageRemindAddActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not of the given
    // class. The layout must therefore contain every one of these ids with a matching widget type.
    target.usersTv = Utils.findRequiredViewAsType(source, R.id.users_tv, "field 'usersTv'", TextView.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'typeLayout'", FlowLayout.class);
    target.sendSettingTv = Utils.findRequiredViewAsType(source, R.id.send_setteing_tv, "field 'sendSettingTv'", TextView.class);
    target.remindTimeTv = Utils.findRequiredViewAsType(source, R.id.remind_time_tv, "field 'remindTimeTv'", TextView.class);
    target.remindTimeLayout = Utils.findRequiredViewAsType(source, R.id.remind_time_layout, "field 'remindTimeLayout'", LinearLayout.class);
    target.repeatRateTv = Utils.findRequiredViewAsType(source, R.id.repeat_rate_tv, "field 'repeatRateTv'", TextView.class);
    target.repeatDateTv = Utils.findRequiredViewAsType(source, R.id.repeat_date_tv, "field 'repeatDateTv'", TextView.class);
    target.repeatDateLayout = Utils.findRequiredViewAsType(source, R.id.repeat_date_layout, "field 'repeatDateLayout'", LinearLayout.class);
    target.repeatTimeTv = Utils.findRequiredViewAsType(source, R.id.repeat_time_tv, "field 'repeatTimeTv'", TextView.class);
    target.repeatLayout = Utils.findRequiredViewAsType(source, R.id.repeat_layout, "field 'repeatLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageRemindAddActivity target = this.target;
    // This.target is cleared before the fields, so a second call fails here instead of nulling
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usersTv = null;
    target.titleEt = null;
    target.contentEt = null;
    target.typeLayout = null;
    target.sendSettingTv = null;
    target.remindTimeTv = null;
    target.remindTimeLayout = null;
    target.repeatRateTv = null;
    target.repeatDateTv = null;
    target.repeatDateLayout = null;
    target.repeatTimeTv = null;
    target.repeatLayout = null;

    // The base class's bindings are released last, after this class's own fields.
    super.unbind();
  }
}

/*
 * Connects the detail activity's view fields to the views in its layout, in the style of
 * ButterKnife's generated bindings, after the base class binds its own fields.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class MessageRemindAcceptDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageRemindAcceptDetailActivity target;

  public MessageRemindAcceptDetailActivity_ViewBinding(MessageRemindAcceptDetailActivity target) {
    // With no explicit root, lookups start from the activity window's decor view, so the whole
    // content hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MessageRemindAcceptDetailActivity_ViewBinding(MessageRemindAcceptDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes findRequiredViewAsType
    // throw, naming the field in the message.
    target.acceptUserTv = Utils.findRequiredViewAsType(source, R.id.accept_user_tv, "field 'acceptUserTv'", TextView.class);
    target.acceptDateTv = Utils.findRequiredViewAsType(source, R.id.accept_date_tv, "field 'acceptDateTv'", TextView.class);
    target.sendUserTv = Utils.findRequiredViewAsType(source, R.id.send_user_tv, "field 'sendUserTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.dealSwitch = Utils.findRequiredViewAsType(source, R.id.deal_switch, "field 'dealSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    MessageRemindAcceptDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acceptUserTv = null;
    target.acceptDateTv = null;
    target.sendUserTv = null;
    target.titleTv = null;
    target.contentTv = null;
    target.dealSwitch = null;

    // This class's own fields are cleared before the base class releases its bindings.
    super.unbind();
  }
}

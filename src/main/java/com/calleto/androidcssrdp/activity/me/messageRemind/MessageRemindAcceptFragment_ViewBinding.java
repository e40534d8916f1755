/*
 * Binds the fragment's contentLayout field to the required content_layout view; unbind clears it
 * and throws if the binding was already cleared.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;

public class MessageRemindAcceptFragment_ViewBinding implements Unbinder {
  private MessageRemindAcceptFragment target;

  public MessageRemindAcceptFragment_ViewBinding(MessageRemindAcceptFragment target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not a LinearLayout.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageRemindAcceptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
  }
}

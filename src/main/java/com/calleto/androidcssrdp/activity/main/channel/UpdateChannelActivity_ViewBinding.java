/*
 * Binds and releases the views of UpdateChannelActivity. The constructor finds userGridView,
 * otherGridView and save_tv in the source view, checks each against its declared class and stores
 * it in the matching activity field. unbind sets all three fields and the activity reference to
 * null, so a second unbind throws IllegalStateException.
 */
package com.calleto.androidcssrdp.activity.main.channel;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.UpdateChannelDragGridView;
import com.calleto.androidcssrdp.weight.ScrollViewGridView;

public class UpdateChannelActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UpdateChannelActivity target;

  public UpdateChannelActivity_ViewBinding(UpdateChannelActivity target) {
    // The one-argument form searches the activity's decor view, which is the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateChannelActivity_ViewBinding(UpdateChannelActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing view, or one of the wrong class, stops binding with an exception naming the field.
    target.userGridView = Utils.findRequiredViewAsType(source, R.id.userGridView, "field 'userGridView'", UpdateChannelDragGridView.class);
    target.otherGridView = Utils.findRequiredViewAsType(source, R.id.otherGridView, "field 'otherGridView'", ScrollViewGridView.class);
    target.saveTv = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'saveTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call fails at the null check
    // above.
    this.target = null;

    target.userGridView = null;
    target.otherGridView = null;
    target.saveTv = null;

    super.unbind();
  }
}

/*
 * Finds the seven views that MessageRemindSendFragment uses by id inside the given root view and
 * stores them in the fragment's fields. unbind nulls the same fields so the fragment no longer
 * holds onto views it has finished with. Each view is required and must be of the stated type;
 * otherwise binding throws at once instead of failing later with a null field. unbind may run
 * once; a later call finds target already cleared and throws IllegalStateException.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.weight.EditTextWithDel;

public class MessageRemindSendFragment_ViewBinding implements Unbinder {
  private MessageRemindSendFragment target;

  public MessageRemindSendFragment_ViewBinding(MessageRemindSendFragment target, View source) {
    this.target = target;

    // Lookups are made against source, the fragment's root view, rather than a window. The quoted
    // field name appears in the exception message if a view is missing.
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'bgaRefreshLayout'", BGARefreshLayout.class);
    target.messageLv = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageLv'", ListView.class);
    target.childSortIv = Utils.findRequiredViewAsType(source, R.id.child_sort_iv, "field 'childSortIv'", ImageView.class);
    target.childFilterIv = Utils.findRequiredViewAsType(source, R.id.child_filter_iv, "field 'childFilterIv'", ImageView.class);
    target.childSearchNameEt = Utils.findRequiredViewAsType(source, R.id.child_search_name_et, "field 'childSearchNameEt'", EditTextWithDel.class);
    target.childFilterLayout = Utils.findRequiredViewAsType(source, R.id.child_filter_layout, "field 'childFilterLayout'", LinearLayout.class);
    target.opTv = Utils.findRequiredViewAsType(source, R.id.op_tv, "field 'opTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageRemindSendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the check above guards every later call.
    this.target = null;

    target.bgaRefreshLayout = null;
    target.messageLv = null;
    target.childSortIv = null;
    target.childFilterIv = null;
    target.childSearchNameEt = null;
    target.childFilterLayout = null;
    target.opTv = null;
  }
}

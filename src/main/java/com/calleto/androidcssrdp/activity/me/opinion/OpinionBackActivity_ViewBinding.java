/*
 * Binds OpinionBackActivity's seven view fields to the views with the matching ids after the base
 * binding has run, and clears those fields again on unbind.
 */
package com.calleto.androidcssrdp.activity.me.opinion;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class OpinionBackActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OpinionBackActivity target;

  public OpinionBackActivity_ViewBinding(OpinionBackActivity target) {
    // The single-argument form looks the views up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OpinionBackActivity_ViewBinding(OpinionBackActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not of the given class,
    // and the quoted field description names the field in that failure.
    target.questionOneTv = Utils.findRequiredViewAsType(source, R.id.question_one_tv, "field 'questionOneTv'", TextView.class);
    target.questionTwoTv = Utils.findRequiredViewAsType(source, R.id.question_two_tv, "field 'questionTwoTv'", TextView.class);
    target.questionThreeTv = Utils.findRequiredViewAsType(source, R.id.question_three_tv, "field 'questionThreeTv'", TextView.class);
    target.opinionEt = Utils.findRequiredViewAsType(source, R.id.opinion_et, "field 'opinionEt'", EditText.class);
    target.picGv = Utils.findRequiredViewAsType(source, R.id.pic_gv, "field 'picGv'", GridView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.saveTv = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'saveTv'", TextView.class);
  }

  @Override
  public void unbind() {
    OpinionBackActivity target = this.target;
    // Unbinding works once. target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionOneTv = null;
    target.questionTwoTv = null;
    target.questionThreeTv = null;
    target.opinionEt = null;
    target.picGv = null;
    target.phoneEt = null;
    target.saveTv = null;

    // The subclass fields are cleared before the base class clears its own.
    super.unbind();
  }
}

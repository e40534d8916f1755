/*
 * Binds the views of a VideoRecordActivity layout to the activity's fields, then clears them again
 * on unbind. The constructor runs the base binding first, looks up each required view under a root
 * view and assigns it. unbind empties the same fields and then calls the base unbind, so teardown
 * runs in the reverse order of setup.
 */
package com.calleto.androidcssrdp.weight.vedioRecord;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.RoundProgressBar;

public class VideoRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind. Null afterwards, which marks the bindings as already
   * cleared.
   */
  private VideoRecordActivity target;

  public VideoRecordActivity_ViewBinding(VideoRecordActivity target) {
    // Searches from the window's decor view, so the activity's content must be set before this
    // runs or the lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  public VideoRecordActivity_ViewBinding(VideoRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type. The quoted field name
    // appears in that error message.
    target.mSurfaceview = Utils.findRequiredViewAsType(source, R.id.mSurfaceview, "field 'mSurfaceview'", SurfaceView.class);
    target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.mBtnPlay, "field 'mBtnPlay'", Button.class);
    target.mTvRecordTip = Utils.findRequiredViewAsType(source, R.id.mTvRecordTip, "field 'mTvRecordTip'", TextView.class);
    target.mBtnRecord = Utils.findRequiredViewAsType(source, R.id.mBtnRecord, "field 'mBtnRecord'", Button.class);
    target.mLlRecordBtn = Utils.findRequiredViewAsType(source, R.id.mLlRecordBtn, "field 'mLlRecordBtn'", RelativeLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.mProgress, "field 'mProgress'", RoundProgressBar.class);
    target.mBtnCancle = Utils.findRequiredViewAsType(source, R.id.mBtnCancle, "field 'mBtnCancle'", Button.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.mBtnSubmit, "field 'mBtnSubmit'", Button.class);
    target.mLlRecordOp = Utils.findRequiredViewAsType(source, R.id.mLlRecordOp, "field 'mLlRecordOp'", LinearLayout.class);
    target.cameraIv = Utils.findRequiredViewAsType(source, R.id.camera_iv, "field 'cameraIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoRecordActivity target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceview = null;
    target.mBtnPlay = null;
    target.mTvRecordTip = null;
    target.mBtnRecord = null;
    target.mLlRecordBtn = null;
    target.mProgress = null;
    target.mBtnCancle = null;
    target.mBtnSubmit = null;
    target.mLlRecordOp = null;
    target.cameraIv = null;

    // Base fields are released last, after this class's own fields.
    super.unbind();
  }
}

/*
 * Binds the flow-chart WebView of a TaskFlowTrackActivity by id and clears it on unbind. The
 * lookup fails if the view is missing or is not a WebView. unbind nulls the field, lets the base
 * binding release its views, and throws if it is called a second time.
 */
package com.calleto.androidcssrdp.activity.common;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class TaskFlowTrackActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TaskFlowTrackActivity target;

  public TaskFlowTrackActivity_ViewBinding(TaskFlowTrackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskFlowTrackActivity_ViewBinding(TaskFlowTrackActivity target, View source) {
    super(target, source);

    this.target = target;

    target.flowWebView = Utils.findRequiredViewAsType(source, R.id.flow_track_webview, "field 'flowWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    TaskFlowTrackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowWebView = null;

    super.unbind();
  }
}

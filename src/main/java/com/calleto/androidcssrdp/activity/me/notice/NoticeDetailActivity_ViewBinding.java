/*
 * Binds the six views the notice screen declares with @BindView, after the base class binds its
 * own, and clears them again on unbind. The single-argument constructor binds against the activity
 * window's decor view. Unbind may run only once: a second call throws IllegalStateException
 * because target is already null.
 */
package com.calleto.androidcssrdp.activity.me.notice;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class NoticeDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NoticeDetailActivity target;

  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails with the quoted field
    // name in the error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.createDateTv = Utils.findRequiredViewAsType(source, R.id.create_date_tv, "field 'createDateTv'", TextView.class);
    target.draferTv = Utils.findRequiredViewAsType(source, R.id.drafer_tv, "field 'draferTv'", TextView.class);
    target.contentWebView = Utils.findRequiredViewAsType(source, R.id.content_webview, "field 'contentWebView'", WebView.class);
    target.titleIv = Utils.findRequiredViewAsType(source, R.id.title_iv, "field 'titleIv'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    NoticeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the null check above.
    this.target = null;

    target.titleTv = null;
    target.createDateTv = null;
    target.draferTv = null;
    target.contentWebView = null;
    target.titleIv = null;
    target.scrollView = null;

    super.unbind();
  }
}

/*
 * Finds each view the activity needs by id within a root view and assigns it to the matching
 * field, after the base bindings are set up. unbind later clears the same fields and then the base
 * bindings.
 */
package com.calleto.androidcssrdp.activity.me.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;

public class NewsDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewsDetailActivity target;

  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is missing or the view
    // has another type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.createDateTv = Utils.findRequiredViewAsType(source, R.id.create_date_tv, "field 'createDateTv'", TextView.class);
    target.draferTv = Utils.findRequiredViewAsType(source, R.id.drafer_tv, "field 'draferTv'", TextView.class);
    target.contentWebView = Utils.findRequiredViewAsType(source, R.id.content_webview, "field 'contentWebView'", WebView.class);
    target.labelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'labelLayout'", FlowLayout.class);
    target.titleIv = Utils.findRequiredViewAsType(source, R.id.title_iv, "field 'titleIv'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    NewsDetailActivity target = this.target;
    // unbind works only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.createDateTv = null;
    target.draferTv = null;
    target.contentWebView = null;
    target.labelLayout = null;
    target.titleIv = null;
    target.scrollView = null;

    // The base class's bindings are cleared after this class's own fields.
    super.unbind();
  }
}

/*
 * Connects the poster screen's fields to the views in its layout and later clears them again. The
 * one-argument constructor looks the views up under the activity window's decor view, and the
 * two-argument one looks them up under any root it is given. Each lookup goes through
 * Utils.findRequiredViewAsType with the field's name as a label, so a missing id or a view of the
 * wrong class stops the constructor with an exception. unbind can run once; it sets target to
 * null, so a second call throws IllegalStateException.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;

public class BossSayPosterActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind knows which activity's fields to clear; it is null once unbind has run.
   */
  private BossSayPosterActivity target;

  public BossSayPosterActivity_ViewBinding(BossSayPosterActivity target) {
    // The decor view is the root of the whole window, so the lookups also reach the content view
    // the activity set.
    this(target, target.getWindow().getDecorView());
  }

  public BossSayPosterActivity_ViewBinding(BossSayPosterActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception raised when the id is absent from the
    // layout or the view found is not of the requested class.
    target.posterLayout = Utils.findRequiredViewAsType(source, R.id.poster_layout, "field 'posterLayout'", RelativeLayout.class);
    target.posterIv = Utils.findRequiredViewAsType(source, R.id.poster_iv, "field 'posterIv'", ImageView.class);
    target.curDayTv = Utils.findRequiredViewAsType(source, R.id.cur_day_tv, "field 'curDayTv'", TextView.class);
    target.curYearMonthTv = Utils.findRequiredViewAsType(source, R.id.cur_year_month_tv, "field 'curYearMonthTv'", TextView.class);
    target.functionNameTv = Utils.findRequiredViewAsType(source, R.id.function_name_tv, "field 'functionNameTv'", TextView.class);
    target.bosssayContentTv = Utils.findRequiredViewAsType(source, R.id.bosssay_content_tv, "field 'bosssayContentTv'", TextView.class);
    target.createNameTv = Utils.findRequiredViewAsType(source, R.id.create_name_tv, "field 'createNameTv'", TextView.class);
    target.cancleIv = Utils.findRequiredViewAsType(source, R.id.cancle_iv, "field 'cancleIv'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", LinearLayout.class);
    target.saveLayout = Utils.findRequiredViewAsType(source, R.id.save_layout, "field 'saveLayout'", LinearLayout.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'logoIv'", ImageView.class);
    target.describleTv = Utils.findRequiredViewAsType(source, R.id.describle_tv, "field 'describleTv'", TextView.class);
    target.codeIv = Utils.findRequiredViewAsType(source, R.id.code_iv, "field 'codeIv'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps a reference for the nulling below after the field itself has been
    // cleared.
    BossSayPosterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the views means a repeated unbind fails at the check above instead
    // of running again.
    this.target = null;

    // After this the activity holds none of the bound views, so any use of these fields after
    // unbind sees null.
    target.posterLayout = null;
    target.posterIv = null;
    target.curDayTv = null;
    target.curYearMonthTv = null;
    target.functionNameTv = null;
    target.bosssayContentTv = null;
    target.createNameTv = null;
    target.cancleIv = null;
    target.refreshLayout = null;
    target.saveLayout = null;
    target.shareLayout = null;
    target.logoIv = null;
    target.describleTv = null;
    target.codeIv = null;
    target.bottomLayout = null;
  }
}

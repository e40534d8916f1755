/*
 * Binds five views of the team detail screen into the activity's fields by looking each one up by
 * resource id under the given root view, and nulls them again on unbind. The parent binding is
 * built first and released last, so the base views are bound before these and cleared after them.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity_ViewBinding;

public class TeamDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TeamDetailActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set; a
   * missing required view makes the lookup throw.
   */
  public TeamDetailActivity_ViewBinding(TeamDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeamDetailActivity_ViewBinding(TeamDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageView.class);
    target.teamUserLv = Utils.findRequiredViewAsType(source, R.id.team_user_list, "field 'teamUserLv'", ListView.class);
    target.teamNameTv = Utils.findRequiredViewAsType(source, R.id.team_name_tv, "field 'teamNameTv'", TextView.class);
    target.companyTv = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyTv'", TextView.class);
    target.userNumTv = Utils.findRequiredViewAsType(source, R.id.user_num_tv, "field 'userNumTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamDetailActivity target = this.target;
    // A second unbind fails here rather than silently clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.teamUserLv = null;
    target.teamNameTv = null;
    target.companyTv = null;
    target.userNumTv = null;

    super.unbind();
  }
}

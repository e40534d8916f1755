/*
 * Shows one virtual team. Header fields and a composite avatar come from the TeamModel passed as
 * the "teamModel" extra, and the member list is requested by team id and appended into
 * teamUserRoleListModelList. initViews fills the header, starts the first load and then clears
 * Constant.teamRefreshFlag; onStart reloads from page 1 whenever that flag is true. Tapping a
 * member row opens TeamUserInfoActivity for that user, and the right icon opens the team's chat
 * session when the permission value and a group id allow it.
 */
package com.calleto.androidcssrdp.activity.addressBook;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.addressBook.TeamDetailListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.TeamModel;
import com.calleto.androidcssrdp.utils.AvatarUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.TeamUserRoleListModel;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class TeamDetailActivity extends BaseActivity implements BGAOnItemChildClickListener {

    @BindView(R.id.icon_iv)
    ImageView iconIv;

    @BindView(R.id.team_name_tv)
    TextView teamNameTv;

    @BindView(R.id.company_tv)
    TextView companyTv;

    @BindView(R.id.user_num_tv)
    TextView userNumTv;

    @BindView(R.id.team_user_list)
    ListView teamUserLv;
    private TeamDetailListAdapter teamDetailListAdapter;
    /**
     * initViews reads this from the intent and uses it right away, so callers must pass the extra.
     */
    private TeamModel teamModel;

    /**
     * Sent as pageNo; every reload resets it to 1.
     */
    private int curPage = 1;
    private int totalPageNum = 0;

    /**
     * Members loaded for this team. Each reload clears the list, and the response appends to it.
     */
    private List<TeamUserRoleListModel> teamUserRoleListModelList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_group_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart never clears the flag, so while it stays true every onStart reloads the list
        // from page 1.
        if (Constant.teamRefreshFlag) {
            curPage = 1;
            teamUserRoleListModelList.clear();
            httpRequest(0);
        }
    }

    @Override
    public void initViews() {
        rightTv.setVisibility(View.GONE);

        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.ic_chart_white_nav);

        rightFilterLayout.setVisibility(View.GONE);

        titleBarNameTv.setText("虚拟团队详情");

        // Header values are set once here from the intent model. Later reloads refresh only the
        // member list.
        teamModel = (TeamModel) getIntent().getSerializableExtra("teamModel");

        teamNameTv.setText(teamModel.getName());

        companyTv.setText(teamModel.getCompanyName());

        // For example, a member count of 5 shows as 共5人.
        userNumTv.setText("共" + teamModel.getTeamUserNum() + "人");

        Utils.setListEmptyView(context, teamUserLv, 0);

        setIconIv();

        curPage = 1;
        teamUserRoleListModelList.clear();
        httpRequest(0);
        // The flag is cleared after this load is sent, so onStart reloads only once something sets
        // it true again.
        Constant.teamRefreshFlag = false;
    }

    /**
     * 设置头像
     */
    private void setIconIv() {
        // Builds two lists of equal length, one entry per attachment. Index i pairs an image path,
        // or the first name when the path is empty, with that attachment's head color; the color
        // list is passed as lastName.
        List<String> fullFilePath = new ArrayList<>();
        List<String> lastName = new ArrayList<>();
        if (!Utils.listIsEmpty(teamModel.getAttachmentList())) {
            for (Attachment attachment : teamModel.getAttachmentList()) {
                if (!Utils.stringIsEmpty(attachment.getFullFilePath())) {
                    fullFilePath.add(attachment.getFullFilePath());
                } else {
                    fullFilePath.add(attachment.getFirstName());
                }
                lastName.add(attachment.getHeadColor());
            }
        }
        // With no attachments, the ImageView keeps whatever it showed before.
        if (!Utils.listIsEmpty(fullFilePath)) {
            AvatarUtils.setAvatar(context, iconIv, 50, fullFilePath, lastName);
        }
    }

    @Override
    public void onRightIvClick() {
        // An empty permission value does nothing. A value of "0" with a group id opens the
        // session; "0" without a group id, or any other value, shows the notice dialog.
        if (!Utils.stringIsEmpty(Constant.curUser.getIsImPermission())) {
            if (Constant.curUser.getIsImPermission().equals("0")) {
                if (Utils.stringIsEmpty(teamModel.getImGroupId())) {
                    new CustomAlertDialog.Builder(context).setTitle("提示").setMessage(context.getResources().getString(R.string.advance_info)).setThemeColor(Constant.theme.themeColor)
                            .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                    return;
                }
                NimUIKit.startTeamSession(context, teamModel.getImGroupId());
            } else {
                new CustomAlertDialog.Builder(context).setTitle("提示").setMessage(context.getResources().getString(R.string.advance_info)).setThemeColor(Constant.theme.themeColor)
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        }
    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
    }

    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
    }

    /**
     * 设置适配器
     */
    private void setListAdapter() {
        if (teamDetailListAdapter == null) {
            teamDetailListAdapter = new TeamDetailListAdapter(context);
            teamDetailListAdapter.setData(teamUserRoleListModelList);
            teamDetailListAdapter.setOnItemChildClickListener(this);
            teamUserLv.setAdapter(teamDetailListAdapter);
        } else {
            teamDetailListAdapter.setData(teamUserRoleListModelList);
            teamDetailListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // position indexes teamUserRoleListModelList, the list the adapter was given.
        TeamUserRoleListModel teamUserRoleListModel = teamUserRoleListModelList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                Intent intent = new Intent(context, TeamUserInfoActivity.class);
                intent.putExtra("userId", teamUserRoleListModel.getUserId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void httpRequest(int module) {
        super.httpRequest(module);

        if (module == 0) {
            // teamId is added only when a model exists, but pageNo and pageSize are always set.
            if (teamModel != null) {
                paramsMap.put("teamId", teamModel.getTeamId());
            }
            // The adapter redraws before the request so its rows match the list, which the caller
            // may just have cleared.
            if (teamDetailListAdapter != null) {
                teamDetailListAdapter.notifyDataSetChanged();
            }
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");

            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
            HttpClient.obtain(context, Constant.TEAM_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject result = GsonUtils.structureGson(json);
                    // Codes other than "1" leave the list and the adapter as they are.
                    if (result.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(result.get("data"))) {
                            JsonObject data = GsonUtils.structureGson(result.get("data").toString());
                            // Members come from data.teamUserNoRepeatList; a missing or empty
                            // array adds nothing.
                            if (!Utils.jsonElementIsEmpty(data.get("teamUserNoRepeatList"))) {
                                List<TeamUserRoleListModel> teamUserRoleListModels = GsonUtils.jsonToArrayList(data.get("teamUserNoRepeatList").toString(), TeamUserRoleListModel.class);
                                if (!Utils.listIsEmpty(teamUserRoleListModels)) {
                                    teamUserRoleListModelList.addAll(teamUserRoleListModels);
                                }
                            }
                        }
                        // The toast shows only when the whole list is still empty after the
                        // append. The adapter is set either way, and it is created on the first
                        // response.
                        if (teamUserRoleListModelList.size() == 0) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }
}

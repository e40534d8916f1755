/*
 * Loads one request on open and fills the name and member count by scanning the returned list for
 * the group whose IM id matches the extra. A static field holds the live instance from initViews
 * until that instance is destroyed, so another screen can reach it and close it. The two buttons
 * either start SelectUserToGroupActivity with the team id or reopen the team session and finish
 * this screen.
 */
package com.calleto.androidcssrdp.nim.team;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.addressBook.SelectUserToGroupActivity;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ImGroupModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.List;

/**
 * Information of a chat group (extra teamId, the IM group id): its name and member count from my
 * group list (MY_GROUP_LIST_URL), a button back to the group chat and, for groups the user may
 * change (Constant.curTeamIsUpdateImGroup "0", as set when the chat was opened), "invite members",
 * which opens SelectUserToGroupActivity (module 1). That screen closes this one after adding
 * members (getNormalTeamInfoActivity()).
 */
public class NormalTeamInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_TEAM_ID = "teamId";

    /**
     * Last instance to reach initViews; onDestroy clears it only if it still points at that
     * instance, so an older screen that is destroyed late does not erase a newer one.
     */
    private static NormalTeamInfoActivity normalTeamInfoActivity;

    private TextView teamNameTv;
    private TextView teamIdTv;
    private TextView memberCountTv;
    private TextView inviteTv;
    private TextView chatTv;

    private String teamId;

    public static NormalTeamInfoActivity getNormalTeamInfoActivity() {
        return normalTeamInfoActivity;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_normal_team_info;
    }

    @Override
    public void initViews() {
        normalTeamInfoActivity = this;
        titleBarNameTv.setText("群资料");
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);

        teamNameTv = findViewById(R.id.team_name_tv);
        teamIdTv = findViewById(R.id.team_id_tv);
        memberCountTv = findViewById(R.id.member_count_tv);
        inviteTv = findViewById(R.id.invite_tv);
        chatTv = findViewById(R.id.chat_tv);

        // Null when the extra is missing; httpRequest then sends nothing and the name and count
        // stay empty.
        teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
        teamIdTv.setText(teamId);
        // Read once here; a later change to the flag does not show or hide the button on an open
        // screen.
        inviteTv.setVisibility("0".equals(Constant.curTeamIsUpdateImGroup) ? View.VISIBLE : View.GONE);
        inviteTv.setOnClickListener(this);
        chatTv.setOnClickListener(this);
        httpRequest(0);
    }

    @Override
    public void onRightTvClick() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_tv:
                Intent intent = new Intent(context, SelectUserToGroupActivity.class);
                intent.putExtra("module", 1);
                intent.putExtra("teamId", teamId);
                startActivity(intent);
                break;
            case R.id.chat_tv:
                NimUIKit.startTeamSession(context, teamId);
                // Finished so that going back from the chat does not return to this info screen.
                finish();
                break;
        }
    }

    /**
     * 0 finds the group in my group list.
     */
    @Override
    public void httpRequest(int what) {
        super.httpRequest(what);
        if (what == 0) {
            // No request without a team id, since no group could be matched.
            if (Utils.stringIsEmpty(teamId)) {
                return;
            }
            // Asks for page 1 with up to 1000 groups in one call; groups beyond those returned are
            // never searched.
            paramsMap.put("pageNo", 1);
            paramsMap.put("pageSize", "1000");
            // The filter travels as a JSON string inside the form parameters under jsonStr.
            jsonStrMap.put("state", "0");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.MY_GROUP_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // Only code "1" counts as success; any other code or an empty data leaves the
                    // fields unchanged.
                    if (!jsonObject.get("code").getAsString().equals("1") || Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        return;
                    }
                    // The reply is unwrapped level by level (data, then page, then list), each
                    // level re-parsed from its JSON text; a missing level stops silently.
                    JsonObject dataObj = GsonUtils.structureGson(jsonObject.get("data").toString());
                    if (Utils.jsonElementIsEmpty(dataObj.get("page"))) {
                        return;
                    }
                    JsonObject pageObj = GsonUtils.structureGson(dataObj.get("page").toString());
                    if (Utils.jsonElementIsEmpty(pageObj.get("list"))) {
                        return;
                    }
                    List<ImGroupModel> groupList = GsonUtils.jsonToArrayList(pageObj.get("list").toString(), ImGroupModel.class);
                    for (ImGroupModel group : groupList) {
                        // Matched by IM group id; the first match fills the fields and ends the
                        // loop.
                        if (teamId.equals(group.getImGroupId())) {
                            teamNameTv.setText(group.getName());
                            // A count of 5 shows as 5人; an empty count clears the text.
                            memberCountTv.setText(Utils.stringIsEmpty(group.getGroupUserNum()) ? "" : group.getGroupUserNum() + "人");
                            break;
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (normalTeamInfoActivity == this) {
            normalTeamInfoActivity = null;
        }
    }
}

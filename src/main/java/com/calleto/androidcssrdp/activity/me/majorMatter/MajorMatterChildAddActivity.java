/*
 * Lets the user edit the list of child matters of a major matter: add blank entries, delete
 * entries and pick a leader for each one, then return the list to the caller. The list comes in
 * through the intent extra "childMatterList". It is shared with MajorMatterChildListAdapter, and
 * every change is followed by setListAdapter() to refresh the ListView. A tap on an item's leader
 * view first records that item in selectChildMatter and then opens SelectUserActivity.
 * onActivityResult writes the chosen user into that recorded item. Saving puts the list back on
 * the incoming intent and finishes with RESULT_OK.
 */
package com.calleto.androidcssrdp.activity.me.majorMatter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.me.majorMatter.MajorMatterChildListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ChildMatter;
import com.calleto.androidcssrdp.entity.UserModel;
import com.calleto.androidcssrdp.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MajorMatterChildAddActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener {
    @BindView(R.id.child_task_lv)
    ListView childTaskLv;
    @BindView(R.id.add_layout)
    RelativeLayout addLayout;

    private MajorMatterChildListAdapter majorMatterChildListAdapter;
    /**
     * Handed to the adapter by reference through setData, so list changes show once the adapter is
     * notified; initViews replaces it with the caller's list when one is passed.
     */
    private List<ChildMatter> childMatterList = new ArrayList<>();
    /**
     * Set on every item child click and read in onActivityResult, so a leader result always goes
     * to the item tapped last.
     */
    private ChildMatter selectChildMatter;
    private UserModel leaderUserModel;
    /**
     * Candidate users, passed through unchanged to SelectUserActivity.
     */
    private List<UserModel> childUserModelList = new ArrayList<>();

    //责任人activity请求
    private int LEADER_REQUEST_CODE = 171;

    @Override
    public int bindLayout() {
        return R.layout.activity_major_matter_child_add;
    }

    @Override
    public void initViews() {
        titleBarNameTv.setText("新建子任务");
        rightIv.setVisibility(View.GONE);
        rightTv.setText("保存");
        addLayout.setOnClickListener(this);
        GradientDrawable add = (GradientDrawable) addLayout.getBackground();
        add.setColor(Color.parseColor(Constant.theme.themeColor));

        // Child numbers are rebuilt from the list order, 1-based, so three incoming entries get 1,
        // 2 and 3 whatever numbers they carried.
        if (getIntent().getSerializableExtra("childMatterList") != null) {
            childMatterList = (List<ChildMatter>) getIntent().getSerializableExtra("childMatterList");
            if (!Utils.listIsEmpty(childMatterList)) {
                for (int i = 0; i < childMatterList.size(); i++) {
                    ChildMatter childMatter = childMatterList.get(i);
                    childMatter.setChildNum(i + 1);
                }
            }
        }

        // Left as an empty list when the caller sends no candidates.
        if (getIntent().getSerializableExtra("childUserModelList") != null) {
            childUserModelList = (List<UserModel>) getIntent().getSerializableExtra("childUserModelList");
        }

        // The first call creates and attaches the adapter; later calls only refresh it.
        setListAdapter();
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {
        doSave();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_layout:
                // Keeps numbering contiguous: with two entries numbered 1 and 2, the new blank
                // entry gets 3.
                int childNum = childMatterList.size() + 1;
                ChildMatter childMatter = new ChildMatter();
                childMatter.setChildNum(childNum);
                childMatter.setChildTitle("");
                childMatterList.add(childMatter);
                setListAdapter();
                break;
            default:
                break;
        }
    }

    /**
     * 绑定列表适配器
     */
    private void setListAdapter() {
        // Creates the adapter once and registers this activity for item child clicks; afterwards
        // it re-sets the same list and calls notifyDataSetChanged.
        if (majorMatterChildListAdapter == null) {
            majorMatterChildListAdapter = new MajorMatterChildListAdapter(context);
            majorMatterChildListAdapter.setData(childMatterList);
            majorMatterChildListAdapter.setOnItemChildClickListener(MajorMatterChildAddActivity.this);
            childTaskLv.setAdapter(majorMatterChildListAdapter);
        } else {
            majorMatterChildListAdapter.setData(childMatterList);
            majorMatterChildListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed selections leave every entry unchanged.
        if (resultCode == RESULT_OK) {
            //责任人选择的返回
            if (requestCode == LEADER_REQUEST_CODE) {
                // Only the first selected user becomes the leader; an empty or missing selection
                // leaves the entry untouched.
                List<UserModel> userModelList = (List<UserModel>) data.getSerializableExtra("selectModelList");
                if (!Utils.listIsEmpty(userModelList)) {
                    leaderUserModel = userModelList.get(0);
                    // selectChildMatter was set in onItemChildClick before the picker opened, so
                    // the item is known at this point.
                    selectChildMatter.setChildLeaderModel(leaderUserModel);
                    // Both the full user model and its user id are stored on the entry.
                    selectChildMatter.setChildLeader(leaderUserModel.getUserId());
                    setListAdapter();
                }
            }
        }
    }

    /**
     * 保存按钮
     */
    private void doSave() {
        // Reuses the launching intent, so any extras the caller sent return with the edited list.
        Intent intent = getIntent();
        intent.putExtra("childMatterList", (Serializable) childMatterList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Chosen before the switch, so both the delete and the leader cases refer to the tapped
        // entry.
        selectChildMatter = childMatterList.get(position);
        int itemId = childView.getId();
        switch (itemId) {
            //删除
            case R.id.delete_tv:
                childMatterList.remove(position);
                // Renumbers after removal: deleting the middle of entries 1, 2, 3 leaves two
                // entries, which become 1 and 2.
                for (int i = 0; i < childMatterList.size(); i++) {
                    ChildMatter childMatter = childMatterList.get(i);
                    childMatter.setChildNum(i + 1);
                }
                setListAdapter();
                break;
            //选择子责任人
            case R.id.leader_tv:
                // The result comes back to onActivityResult under LEADER_REQUEST_CODE.
                Intent leaderIntent = new Intent(context, SelectUserActivity.class);
                leaderIntent.putExtra("mode", 1);
                leaderIntent.putExtra("childUserModelList", (Serializable) childUserModelList);
                leaderIntent.putExtra("isChild", true);
                startActivityForResult(leaderIntent, LEADER_REQUEST_CODE);
                break;
            default:
                break;
        }
    }
}

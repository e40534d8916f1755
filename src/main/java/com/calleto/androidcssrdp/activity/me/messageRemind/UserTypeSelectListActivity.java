/*
 * Shows the list of recipient categories, or employee categories when moduleFlag is 1, passed in
 * through the intent. Tapping one opens SelectMeaasgeRemindUserActivity for that category.
 * initViews reads the extras and then fills the adapter. The earlier picks travel along only when
 * the tapped category matches setRange, the category they were made in.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.me.messageRemind.UserTypeSelectListAdapter;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收件人类型选择界面
 */
public class UserTypeSelectListActivity extends BaseActivity implements BGAOnItemChildClickListener {
    @BindView(R.id.user_type_lv)
    ListView userTypeLv;
    private UserTypeSelectListAdapter userTypeSelectListAdapter;
    /**
     * Category rows from the intent; row ids are numeric strings used as the setRange code.
     */
    private List<ShowModel> rangeList = new ArrayList<>();
    private List<String> rangeIdList = new ArrayList<>();
    private List<ShowModel> rangUserModelList = new ArrayList<>();
    /**
     * Category id of the existing selection, as a String. It is empty or null when nothing was
     * chosen before.
     */
    private String setRange;
    private int moduleFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_message_center_user_type_list;
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void initViews() {
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);

        moduleFlag = getIntent().getIntExtra("moduleFlag", 0);

        // moduleFlag 0 titles the screen for recipients and 1 for employees. Any other value keeps
        // the default title.
        if (moduleFlag == 0) {
            titleBarNameTv.setText("收件人类型");
        }

        if (moduleFlag == 1) {
            titleBarNameTv.setText("员工类型");
        }

        // All three lists come from the caller's intent. rangeList must be present because the
        // adapter and onItemChildClick read it.
        rangeList = (List<ShowModel>) getIntent().getSerializableExtra("rangeList");
        rangeIdList = (List<String>) getIntent().getSerializableExtra("rangeIdList");//传过来的已选择范围id
        rangUserModelList = (List<ShowModel>) getIntent().getSerializableExtra("rangUserModelList");//传过来的已选择范围
        setRange = getIntent().getStringExtra("setRange");
        setUserTypeSelectListAdapter();
    }

    /**
     * 设置人员类型列表adpter
     */
    private void setUserTypeSelectListAdapter() {
        if (userTypeSelectListAdapter == null) {
            userTypeSelectListAdapter = new UserTypeSelectListAdapter(context);
            userTypeSelectListAdapter.setData(rangeList);
            userTypeSelectListAdapter.setModuleFlag(moduleFlag);
            userTypeSelectListAdapter.setOnItemChildClickListener(this);
            userTypeLv.setAdapter(userTypeSelectListAdapter);
        } else {
            userTypeSelectListAdapter.setData(rangeList);
            userTypeSelectListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
    }

    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        ShowModel model = rangeList.get(position);

        if (childView.getId() == R.id.content_layout) {
            // Picks never carry across categories. With setRange "1", tapping id "3" clears the
            // earlier picks and tapping id "1" keeps them. With no earlier category, the list is
            // always cleared. clear() empties the caller's list object in place.
            if (Utils.stringIsEmpty(setRange)) {
                rangUserModelList.clear();
            } else {
                //如果是修改的收件人类型, 清空rangUserModelList
                if (!model.getId().equals(setRange)) {
                    rangUserModelList.clear();
                }
            }


            Intent intent = new Intent(context, SelectMeaasgeRemindUserActivity.class);
            // The category id is turned into the int that the next screen reads with getIntExtra.
            // moduleFlag is forwarded so its confirm button sends the picks to the right place.
            intent.putExtra("setRange", Utils.stringToInt(model.getId()));
            intent.putExtra("rangeIdList", (Serializable) rangeIdList);
            intent.putExtra("rangUserModelList", (Serializable) rangUserModelList);
            intent.putExtra("moduleFlag", moduleFlag);
            startActivity(intent);
        }

    }
}

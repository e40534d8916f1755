/*
 * Single-choice picker for the check-in range. The caller passes a list of ShowModel options and
 * the current maxDistance, and the option whose id matches starts selected. Tapping an item's
 * content layout clears every select flag, marks that item and redraws the list through a single
 * adapter instance. Confirm returns the chosen ShowModel as the activity result.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.me.scheduleManagement.RemindTypeSelectListAdapter;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SelectDistanceListActivity extends BaseActivity implements BGAOnItemChildClickListener {
    @BindView(R.id.user_type_lv)
    ListView userTypeLv;

    private RemindTypeSelectListAdapter remindTypeSelectListAdapter;

    private List<ShowModel> distanceList = new ArrayList<>();

    /**
     * The chosen option; it stays null until an intent match is found or an item is tapped.
     */
    private ShowModel selectModel;

    @Override
    public int bindLayout() {
        return R.layout.activity_message_center_user_type_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initViews() {
        titleBarNameTv.setText("打卡范围");
        rightTv.setText("确认");
        rightTv.setVisibility(View.VISIBLE);
        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);
        String maxDistance = getIntent().getStringExtra("maxDistance");
        distanceList = (List<ShowModel>) getIntent().getSerializableExtra("distanceList");
        // Flags are reset only when maxDistance is given, and each option's id is compared with it
        // as a string, so maxDistance "X" selects the option whose id is "X".
        if (!Utils.stringIsEmpty(maxDistance)) {
            for (ShowModel showModel : distanceList) {
                showModel.isSelect = false;
                if (showModel.getId().equals(maxDistance)) {
                    showModel.isSelect = true;
                    selectModel = showModel;
                }
            }
        }
        setUserTypeSelectListAdapter();
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {
        // Confirm does nothing without a selection, so the screen stays open.
        if(selectModel == null){
            return;
        }
        // The caller's own intent is reused as the result, carrying the chosen option under the
        // key selectModel.
        Intent i = getIntent();
        i.putExtra("selectModel",selectModel);
        setResult(Activity.RESULT_OK,i);
        finish();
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
     * listView子项点击事件
     *
     * @param parent   父布局
     * @param childView 被点击的子控件
     * @param position 点击的条目位置
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        selectModel = distanceList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                // Clears every flag first so only the tapped item ends up selected.
                for (ShowModel showModel : distanceList) {
                    showModel.setSelect(false);
                }
                selectModel.setSelect(true);
                setUserTypeSelectListAdapter();
                break;
            default:
                break;
        }
    }

    private void setUserTypeSelectListAdapter() {
        // The adapter is created and attached once; later calls replace its data and notify it.
        if (remindTypeSelectListAdapter == null) {
            remindTypeSelectListAdapter = new RemindTypeSelectListAdapter(context);
            remindTypeSelectListAdapter.setData(distanceList);
            remindTypeSelectListAdapter.setOnItemChildClickListener(this);
            userTypeLv.setAdapter(remindTypeSelectListAdapter);
        } else {
            remindTypeSelectListAdapter.setData(distanceList);
            remindTypeSelectListAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows a read-only list of attendance users from the attenUserModelList intent extra, with both
 * title-bar actions hidden and their click handlers empty.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.me.attendanceCard.AttendanceUserDetailListAdapter;

import java.util.List;

public class AttendanceUserDetailListActivity extends BaseActivity {
    @BindView(R.id.attend_user_lv)
    ListView attendUserLv;


    @Override
    public int bindLayout() {
        return R.layout.activity_attendance_user_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView ListView on this activity after the base onCreate has run.
        ButterKnife.bind(AttendanceUserDetailListActivity.this);
    }

    @Override
    public void initViews() {
        titleBarNameTv.setText("考勤人员");
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        // The extra is cast to a raw List and handed to the adapter unchanged, with the adapter
        // set to mode 1.
        List attenUserModelList = (List) getIntent().getSerializableExtra("attenUserModelList");
        AttendanceUserDetailListAdapter attendanceUserDetailListAdapter = new AttendanceUserDetailListAdapter(context);
        attendanceUserDetailListAdapter.setMode(1);
        attendanceUserDetailListAdapter.setData(attenUserModelList);
        attendUserLv.setAdapter(attendanceUserDetailListAdapter);
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }
}

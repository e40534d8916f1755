/*
 * Lets the user pick one reminder option from the shared MyApp.remindTypeList and hand it back to
 * the screen that started this one. initViews finds the entry already flagged as selected, and a
 * row click moves the single selected flag and redraws the list. The confirm button returns the
 * chosen ShowModel under the "selectModel" extra with RESULT_OK. The flags live on the shared list
 * entries, so whatever the caller set beforehand decides the first checked row, and choices made
 * here stay on those entries after the screen closes.
 */
package com.calleto.androidcssrdp.activity.me.scheduleManagement;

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
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.ShowModel;

public class RemindTypeSelectListActivity extends BaseActivity implements BGAOnItemChildClickListener {

    @BindView(R.id.user_type_lv)
    ListView userTypeLv;

    private RemindTypeSelectListAdapter remindTypeSelectListAdapter;

    /**
     * Option to return. It stays null until a flagged entry or a clicked row sets it, and
     * confirming does nothing while it is null.
     */
    private ShowModel selectModel;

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
        titleBarNameTv.setText("日程开始前");
        rightTv.setText("确认");
        rightTv.setVisibility(View.VISIBLE);
        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);

        // If several entries are flagged the last one in list order wins; if none are, selectModel
        // stays null.
        for (ShowModel showModel : MyApp.remindTypeList) {
            if (showModel.isSelect)
                selectModel = showModel;
        }

        setUserTypeSelectListAdapter();
    }

    @Override
    public void onRightTvClick() {
        if (selectModel == null)
            return;

        Intent intent = getIntent();
        intent.putExtra("selectModel", selectModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRightIvClick() {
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
        // The option is replaced on a click of any child view, but the flags and the list change
        // only for the content layout.
        selectModel = MyApp.remindTypeList.get(position);
        if (childView.getId() == R.id.content_layout) {
            // Clearing every flag before setting one keeps at most one entry selected.
            for (ShowModel showModel : MyApp.remindTypeList) {
                showModel.setSelect(false);
            }
            selectModel.setSelect(true);
            setUserTypeSelectListAdapter();
        }
    }

    /**
     * 设置提醒类型列表adapter
     */
    private void setUserTypeSelectListAdapter() {
        // The first call creates the adapter and registers this activity for child clicks; later
        // calls hand over the same shared list and redraw it.
        if (remindTypeSelectListAdapter == null) {
            remindTypeSelectListAdapter = new RemindTypeSelectListAdapter(context);
            remindTypeSelectListAdapter.setData(MyApp.remindTypeList);
            remindTypeSelectListAdapter.setOnItemChildClickListener(this);
            userTypeLv.setAdapter(remindTypeSelectListAdapter);
        } else {
            remindTypeSelectListAdapter.setData(MyApp.remindTypeList);
            remindTypeSelectListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_message_center_user_type_list;
    }
}

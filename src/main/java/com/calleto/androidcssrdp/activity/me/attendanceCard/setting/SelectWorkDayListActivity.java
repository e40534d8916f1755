/*
 * Shows the week as a checkable list and returns the days the user picked. initViews takes
 * weekList and the current working-day ids from the intent and marks the entries with matching ids
 * selected. Row taps flip an entry's isSelect flag and redraw the list. Confirm gathers the
 * flagged entries in list order and returns them as "selectModelList" with RESULT_OK.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.me.attendanceCard.SelectWorkDayListAdapter;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
* 类的描述：工作日设置
*/
public class SelectWorkDayListActivity extends BaseActivity implements BGAOnItemChildClickListener {
    /**
     * Bound by SelectWorkDayListActivity_ViewBinding; the layout is shared with a user-type list
     * screen.
     */
    @BindView(R.id.user_type_lv)ListView userTypeLv;

    /**
     * Replaced by the intent's "weekList" extra; selection is kept by changing each entry's
     * isSelect flag in place.
     */
    private List<ShowModel> weekList = new ArrayList<>();

    private SelectWorkDayListAdapter selectWorkDayListAdapter;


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
        titleBarNameTv.setText("工作日设置");
        rightTv.setText("确认");
        rightTv.setVisibility(View.VISIBLE);
        rightIv.setVisibility(View.GONE);
        // The filter control is hidden; only the confirm text is offered.
        rightFilterLayout.setVisibility(View.GONE);

        weekList = (List<ShowModel>)getIntent().getSerializableExtra("weekList");
        List<String> workDayList = (List<String>)getIntent().getSerializableExtra("workDayList");

        // Each working-day id marks the first entry with that id. For example, ["1","3"] selects
        // the entries with ids "1" and "3", and an id that matches no entry is ignored.
        if(!Utils.listIsEmpty(workDayList)){
            for(String workDay : workDayList){
                for(ShowModel model : weekList){
                    if(workDay.equals(model.getId())){
                        model.isSelect = true;
                        break;
                    }
                }
            }
        }

        setSelectListAdapter();
    }

    @Override
    public void onRightTvClick() {
        // The result keeps weekList order, whatever order the days were tapped in.
        List<ShowModel> selectModelList = new ArrayList<>();
        for (ShowModel showModel:weekList) {
            if(showModel.isSelect){
                selectModelList.add(showModel);
            }
        }

        // Reuses the launching intent, so its incoming extras also go back to the caller.
        Intent intent = getIntent();
        intent.putExtra("selectModelList", (Serializable) selectModelList);
        setResult(RESULT_OK,intent);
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
        // The position is used as an index into weekList because that same list is the adapter's
        // data.
        ShowModel dataModel = weekList.get(position);

        switch (childView.getId()){

            case R.id.content_layout:
                // Flips the flag and then redraws, so the checkmark reflects the new state at
                // once.
                dataModel.setSelect(!dataModel.isSelect);//设置选中
                setSelectListAdapter();
                break;
            default:
                break;
        }
    }

    /**
     * 设置数据
     */
    private void setSelectListAdapter(){
        // The first call creates the adapter and attaches it; later calls hand the same list back
        // and refresh the rows.
        if(selectWorkDayListAdapter == null){
            selectWorkDayListAdapter = new SelectWorkDayListAdapter(context);
            selectWorkDayListAdapter.setData(weekList);
            selectWorkDayListAdapter.setOnItemChildClickListener(this);
            userTypeLv.setAdapter(selectWorkDayListAdapter);
        }else{
            selectWorkDayListAdapter.setData(weekList);
            selectWorkDayListAdapter.notifyDataSetChanged();
        }
    }
}

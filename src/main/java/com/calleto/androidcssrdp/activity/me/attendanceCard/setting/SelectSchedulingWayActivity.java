/*
 * Lets the user set a shift arrangement and hands it back to the screen that opened it. initViews
 * reads the current values from the launching intent's extras. It shows either the work-hours
 * section (method "0") or the duration section (method "1") and prefills the text views. Each time
 * field opens a lazily built picker that writes its HH:mm choice straight back into a text view,
 * so the text views themselves hold the selection. onRightTvClick reads those views and
 * elasticTimeModel, checks what the active method requires, writes the values onto the same intent
 * and finishes with RESULT_OK.
 */
package com.calleto.androidcssrdp.activity.me.attendanceCard.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.ThemeUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
* 类的描述：排班安排
*/
public class SelectSchedulingWayActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Assigned by SelectSchedulingWayActivity_ViewBinding from the layout ids; the time text views
     * are the only store of the chosen times and are read back in onRightTvClick.
     */
    @BindView(R.id.start_work_time_tv)TextView startWorkTimeTv;
    @BindView(R.id.end_work_time_tv)TextView endWorkTimeTv;
    @BindView(R.id.noon_break_switch)Switch noonBreakSwitch;
    @BindView(R.id.start_noon_break_time_tv)TextView startNoonBreakTimeTv;
    @BindView(R.id.end_noon_break_time_tv)TextView endNoonBreakTimeTv;
    @BindView(R.id.elastic_time_tv)TextView elasticTimeTv;
    @BindView(R.id.start_noon_break_time_layout)LinearLayout startNoonBreakTimeLayout;
    @BindView(R.id.work_layout)LinearLayout workLayout;
    @BindView(R.id.time_long_et)EditText timeLongEt;
    @BindView(R.id.time_long_layout)LinearLayout timeLongLayout;
    @BindView(R.id.elastic_time_layout)LinearLayout elasticTimeLayout;


    /**
     * Each picker is built on its first tap and then reused, so its starting time comes from the
     * text view only once, at build time.
     */
    private TimePickerView startWorkDatePicker;
    private TimePickerView endWorkDatePicker;
    private TimePickerView startNoonBreakDatePicker;
    private TimePickerView endNoonBreakDatePicker;

    /**
     * Replaced in initViews by the "elasticMinuteList" extra; its order defines the picker rows,
     * so row index options1 maps directly to an entry.
     */
    private List<ShowModel> elasticMinuteList = new ArrayList<>();
    private OptionsPickerView elasticTimePicker;
    /**
     * Set when an incoming elasticTime id matches a list entry or when the user picks a row; while
     * null, confirming in method "0" is refused.
     */
    private ShowModel elasticTimeModel;//弹性时间

    /**
     * Taken from the "schedulingMethond" extra and compared with equals in initViews and
     * onRightTvClick, so the launching intent must supply it.
     */
    private String schedulingMethond;//排班方式
    /**
     * Four fixed options added at the end of initViews, read only by showTimeLongTimeOption.
     */
    private List<ShowModel> timeLongList = new ArrayList<>();
    private OptionsPickerView timeLongTimePicker;
    @Override
    public int bindLayout() {
        return R.layout.activity_scheduling_way;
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
        // The title bar's right text acts as the confirm button; the right icon is hidden.
        titleBarNameTv.setText("排班安排");
        rightTv.setText("确认");
        rightTv.setVisibility(View.VISIBLE);
        rightIv.setVisibility(View.GONE);

        startWorkTimeTv.setOnClickListener(this);
        endWorkTimeTv.setOnClickListener(this);
        startNoonBreakTimeTv.setOnClickListener(this);
        endNoonBreakTimeTv.setOnClickListener(this);
        elasticTimeTv.setOnClickListener(this);

        // The switch starts on with the break layout visible; the listener is registered before
        // the extras below call setChecked, so a change there to off also hides the layout.
        ThemeUtils.setSwitchColor(noonBreakSwitch);
        noonBreakSwitch.setChecked(true);
        startNoonBreakTimeLayout.setVisibility(View.VISIBLE);
        noonBreakSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if(isChecked){//选中
                    startNoonBreakTimeLayout.setVisibility(View.VISIBLE);
                }else{//未选中
                    startNoonBreakTimeLayout.setVisibility(View.GONE);
                }
            }
        });

        //获取页面传来的参数
        elasticMinuteList = (List<ShowModel>)getIntent().getSerializableExtra("elasticMinuteList");

        schedulingMethond = getIntent().getStringExtra("schedulingMethond");
        String startWorkTime = getIntent().getStringExtra("startWorkTime");
        String endWorkTime = getIntent().getStringExtra("endWorkTime");
        String isOpenNoonBreak = getIntent().getStringExtra("isOpenNoonBreak");
        String startNoonBreakTime = getIntent().getStringExtra("startNoonBreakTime");
        String endNoonBreakTime = getIntent().getStringExtra("endNoonBreakTime");
        String elasticTime = getIntent().getStringExtra("elasticTime");
        String timeLong = getIntent().getStringExtra("timeLong");

        // Work times are copied only when non-empty, so the layout's own text stays otherwise. The
        // loop has no break, so the last entry whose id matches wins: elasticTime "2" selects the
        // entry with id "2" and shows its name.
        if(schedulingMethond.equals("0")){ //日历排班

            if(!Utils.stringIsEmpty(startWorkTime))
            startWorkTimeTv.setText(startWorkTime);
            if(!Utils.stringIsEmpty(endWorkTime))
            endWorkTimeTv.setText(endWorkTime);

            if(!Utils.stringIsEmpty(elasticTime)){
                for(ShowModel model : elasticMinuteList){
                    if(model.getId().equals(elasticTime)){
                        elasticTimeModel = model;
                        elasticTimeTv.setText(model.getShowName());
                    }
                }
            }
            workLayout.setVisibility(View.VISIBLE);
            timeLongLayout.setVisibility(View.GONE);
            elasticTimeLayout.setVisibility(View.VISIBLE);
        }

        // Duration mode shows only the editable length field and hides both the work hours and the
        // elastic time.
        if(schedulingMethond.equals("1")){//排休排班
            timeLongEt.setText(timeLong);

            workLayout.setVisibility(View.GONE);
            timeLongLayout.setVisibility(View.VISIBLE);
            elasticTimeLayout.setVisibility(View.GONE);
        }

        // "0" means the noon break is on. Any other value, including a missing or empty one, turns
        // it off; for example "1" unchecks the switch and hides the break layout.
        if(!Utils.stringIsEmpty(isOpenNoonBreak)){
            if(isOpenNoonBreak.equals("0")){
                noonBreakSwitch.setChecked(true);
            }else{
                noonBreakSwitch.setChecked(false);
            }
        }else{
            noonBreakSwitch.setChecked(false);
        }
        // When the break is on, missing times default to 12:00 and 13:00. When it is off, the
        // texts are cleared, so turning the switch on later leaves them empty until the user picks
        // times.
        if(noonBreakSwitch.isChecked()){
            if(!Utils.stringIsEmpty(startNoonBreakTime)){
                startNoonBreakTimeTv.setText(startNoonBreakTime);
            }else{
                startNoonBreakTimeTv.setText("12:00");
            }
            if(!Utils.stringIsEmpty(endNoonBreakTime)){
                endNoonBreakTimeTv.setText(endNoonBreakTime);
            }else{
                endNoonBreakTimeTv.setText("13:00");
            }
        }else{
            startNoonBreakTimeTv.setText("");
            endNoonBreakTimeTv.setText("");
        }


        // The ids "0" to "3" stand for 8 to 11 hours.
        timeLongList.add(new ShowModel("0","8小时"));
        timeLongList.add(new ShowModel("1","9小时"));
        timeLongList.add(new ShowModel("2","10小时"));
        timeLongList.add(new ShowModel("3","11小时"));

    }

    @Override
    public void onRightTvClick() {
        // Values come from the views' current text, which the pickers and prefill have already
        // written.
        String startWorkTime = startWorkTimeTv.getText().toString().trim();
        String endWorkTime = endWorkTimeTv.getText().toString().trim();
        String startNoonBreakTime = startNoonBreakTimeTv.getText().toString().trim();
        String endNoonBreakTime = endNoonBreakTimeTv.getText().toString().trim();
        String timeLong = timeLongEt.getText().toString().trim();

        // Checks stop at the first failure: a toast is shown and the method returns before any
        // result is set.
        if(schedulingMethond.equals("0")){//日历排班
            if(Utils.stringIsEmpty(startWorkTime)){
                CustomToast.INSTANCE.showToast(context,"请选择上班时间");
                return;
            }
            if(Utils.stringIsEmpty(endWorkTime)){
                CustomToast.INSTANCE.showToast(context,"请选择下班时间");
                return;
            }

            if(elasticTimeModel == null){
                CustomToast.INSTANCE.showToast(context,"请选择弹性时间");
                return;
            }
        }

        // In duration mode the only requirement is non-blank text in the length field.
        if(schedulingMethond.equals("1")){//排休排班
            if(Utils.stringIsEmpty(timeLong)){
                CustomToast.INSTANCE.showToast(context,"请输入时长");
                return;
            }
        }

        // Checked only while the switch is on. For example, if isOpenNoonBreak arrived as "1" and
        // the user turns the switch on, both texts are empty and the start-time toast blocks
        // confirmation.
        if(noonBreakSwitch.isChecked()){//开启午休
            if(Utils.stringIsEmpty(startNoonBreakTime)){
                CustomToast.INSTANCE.showToast(context,"请选择午休开始时间");
                return;
            }
            if(Utils.stringIsEmpty(endNoonBreakTime)){
                CustomToast.INSTANCE.showToast(context,"请选择午休结束时间");
                return;
            }
        }

        // Reuses the launching intent, so extras not overwritten here go back to the caller as
        // received.
        Intent intent = getIntent();
        intent.putExtra("startWorkTime",startWorkTime);
        intent.putExtra("endWorkTime",endWorkTime);

        // Encodes the switch with the same "0"/"1" convention that initViews reads, and sends
        // empty times when the break is off.
        if(noonBreakSwitch.isChecked()){
            intent.putExtra("isOpenNoonBreak","0");
            intent.putExtra("startNoonBreakTime",startNoonBreakTime);
            intent.putExtra("endNoonBreakTime",endNoonBreakTime);
        }else{
            intent.putExtra("isOpenNoonBreak","1");
            intent.putExtra("startNoonBreakTime","");
            intent.putExtra("endNoonBreakTime","");
        }

        // In duration mode elasticTimeModel stays null, so the elasticTime extra on the reused
        // intent keeps its incoming value.
        if(elasticTimeModel != null){
            intent.putExtra("elasticTime",elasticTimeModel.getId());
            intent.putExtra("elasticTimeName",elasticTimeModel.getShowName());
        }
        // The length text is written in both modes, even when its field was hidden.
        intent.putExtra("timeLong", timeLong);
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


    /**
     * Routes taps from the five views registered in initViews to their picker openers.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.start_work_time_tv://上班时间
                showStartWorkDateOp();
                break;
            case R.id.end_work_time_tv://下班时间
                showEndWorkDateOp();
                break;
            case R.id.start_noon_break_time_tv://午休开始时间
                showStartNoonBreakDateOp();
                break;
            case R.id.end_noon_break_time_tv://午休结束时间
                showEndNoonBreakDateOp();
                break;
            case R.id.elastic_time_tv://弹性时间
                showElasticTimeOption();
                break;
        }
    }

    /**
     * 上班时间
     */
    private void showStartWorkDateOp(){
        // Built with an hour-minute type, limited to MyApp.startDate through MyApp.endDate, and
        // started at the time parsed from the view's current text.
        if(startWorkDatePicker == null){
            startWorkDatePicker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The chosen Date is formatted as HH:mm, so 9:05 is shown as "09:05" and later
                    // reread by onRightTvClick.
                    String time = Utils.getTime(date,"HH:mm");
                    startWorkTimeTv.setText(time);
                }
            })
                    .setType(TimePickerView.Type.HOURS_MINS)//时分
                    .setRangDate(MyApp.startDate,MyApp.endDate)
                    .setDate(Utils.stringToCalendar(startWorkTimeTv.getText().toString(),"HH:mm"))
                    .build();
        }
        startWorkDatePicker.show();
    }

    /**
     * 下班时间
     */
    private void showEndWorkDateOp(){
        // Same lazy build as the start-time picker, seeded from and writing to the end-time view.
        if(endWorkDatePicker == null){
            endWorkDatePicker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    String time = Utils.getTime(date,"HH:mm");
                    endWorkTimeTv.setText(time);
                }
            })
                    .setType(TimePickerView.Type.HOURS_MINS)//时分
                    .setRangDate(MyApp.startDate,MyApp.endDate)
                    .setDate(Utils.stringToCalendar(endWorkTimeTv.getText().toString(),"HH:mm"))
                    .build();
        }
        endWorkDatePicker.show();
    }

    /**
     * 午休开始时间
     */
    private void showStartNoonBreakDateOp(){
        // Lazy picker for the noon-break start; its seed may be the 12:00 default set in
        // initViews.
        if(startNoonBreakDatePicker == null){
            startNoonBreakDatePicker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    String time = Utils.getTime(date,"HH:mm");
                    startNoonBreakTimeTv.setText(time);
                }
            })
                    .setType(TimePickerView.Type.HOURS_MINS)//时分
                    .setRangDate(MyApp.startDate,MyApp.endDate)
                    .setDate(Utils.stringToCalendar(startNoonBreakTimeTv.getText().toString(),"HH:mm"))
                    .build();
        }
        startNoonBreakDatePicker.show();
    }

    /**
     * 午休结束时间
     */
    private void showEndNoonBreakDateOp(){
        // Lazy picker for the noon-break end; its seed may be the 13:00 default set in initViews.
        if(endNoonBreakDatePicker == null){
            endNoonBreakDatePicker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    String time = Utils.getTime(date,"HH:mm");
                    endNoonBreakTimeTv.setText(time);
                }
            })
                    .setType(TimePickerView.Type.HOURS_MINS)//时分
                    .setRangDate(MyApp.startDate,MyApp.endDate)
                    .setDate(Utils.stringToCalendar(endNoonBreakTimeTv.getText().toString(),"HH:mm"))
                    .build();
        }
        endNoonBreakDatePicker.show();
    }

    /**
     * 显示弹性时间单选框
     */
    public void showElasticTimeOption(){
        // With no elastic options, a no-data toast is shown instead of an empty picker.
        if(Utils.listIsEmpty(elasticMinuteList)){
            CustomToast.INSTANCE.showToast(context,context.getResources().getString(R.string.no_data));
            return;
        }
        // Built once, using the list's contents at that moment; choosing the third row gives
        // options1 = 2, which selects elasticMinuteList.get(2).
        if(elasticTimePicker == null){
            elasticTimePicker = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    elasticTimeModel = elasticMinuteList.get(options1);
                    elasticTimeTv.setText(elasticTimeModel.getShowName());
                }
            }).setTitleText("").build();
            elasticTimePicker.setPicker(elasticMinuteList);
        }
        elasticTimePicker.show();
    }

    /**
     * 显示时长单选框
     */
    public void showTimeLongTimeOption(){
        // Lazily built single-level picker over timeLongList; the selected ShowModel is only read
        // into a local variable.
        if(timeLongTimePicker == null){
            timeLongTimePicker = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    ShowModel showModel = timeLongList.get(options1);
                }
            }).setTitleText("").build();
            timeLongTimePicker.setPicker(timeLongList);
        }
        timeLongTimePicker.show();
    }


}

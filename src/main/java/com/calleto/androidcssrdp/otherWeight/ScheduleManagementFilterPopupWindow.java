/*
 * Holds the date filter of the schedule list in a popup and hands the chosen range back. The
 * constructor inflates the layout, wires every clickable view to onClick and sizes the window.
 * showPopupWindow toggles the window under the anchor and swaps the filter icon, and the dismiss
 * listener restores the grey icon however the window closes. onClick routes taps: the date fields
 * open showDateOption, reset clears the fields and map, and confirm checks the order of the dates,
 * fills map and calls the listener. The same map instance is reused for every confirm.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.star.dialog.CustomToast;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Filter panel of the schedule list, dropped below the anchor: a start and an end date picked
 * with the date picker. On confirm the listener gets startTime and endTime ("" when not set).
 */
public class ScheduleManagementFilterPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View rootView;
    private LinearLayout rootLayout;

    private Button sureBtn, resetBtn;
    private TextView startDateTv, endDateTv;

    /**
     * Its image shows whether the panel is open: yellow while shown, grey otherwise.
     */
    private ImageView filterView; // 触发按钮
    private OnMessageSureClickListener onMessageSureClickListener;// 确定按钮回调
    /**
     * Confirm overwrites both keys each time and reset empties it, so it only ever holds startTime
     * and endTime.
     */
    private Map<String, Object> map = new HashMap<>(); // 回调数据集合

    //构造方法
    public ScheduleManagementFilterPopupWindow(Context context, ImageView filterView, OnMessageSureClickListener onMessageSureClickListener) {
        super();
        this.context = context;
        this.filterView = filterView;
        this.onMessageSureClickListener = onMessageSureClickListener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.pop_schedule_management_filter, null);
        initViews(rootView);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is the screen height less the status bar and 90 dp; e.g. a 2000 px screen
        // with a 60 px status bar at density 3 gives 2000 - 60 - 270 = 1670 px.
        setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 90));
        //pop外部和自身是否可以点击
        setFocusable(true);
        setOutsideTouchable(true);
        //设置底部背景透明
        setBackgroundDrawable(new BitmapDrawable());
        //popupWindow消失监听方法
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for every way the window closes, including outside touch, back and
                // dismiss(), so the icon turns grey even when showPopupWindow did not close it.
                ScheduleManagementFilterPopupWindow.this.filterView.setImageResource(R.mipmap.icon_filter_grey);
            }
        });
        update();
    }

    private void initViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.root_layout);
        sureBtn = rootView.findViewById(R.id.sure_btn);
        resetBtn = rootView.findViewById(R.id.reset_btn);
        startDateTv = rootView.findViewById(R.id.start_date_tv);
        endDateTv = rootView.findViewById(R.id.end_date_tv);

        Utils.setTextDrawableRightSizeDown(context, startDateTv);
        Utils.setTextDrawableRightSizeDown(context, endDateTv);

        rootLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        startDateTv.setOnClickListener(this);
        endDateTv.setOnClickListener(this);
    }

    /**
     * Toggles the panel: shown below the given view with a yellow icon, or closed.
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            filterView.setImageResource(R.mipmap.icon_filter_yello);
            // 以下拉方式显示popupwindow
            showAsDropDown(parent);
        } else {
            filterView.setImageResource(R.mipmap.icon_filter_grey);
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
                // Closing outside the panel applies nothing.
                dismiss();
                break;
            case R.id.start_date_tv:
                showDateOption(startDateTv);
                break;
            case R.id.end_date_tv:
                showDateOption(endDateTv);
                break;
            case R.id.reset_btn:
                // Only clears the inputs; the list changes on the next confirm.
                map.clear();
                startDateTv.setText("");
                endDateTv.setText("");
                break;
            case R.id.sure_btn:
                String startTime = startDateTv.getText().toString().trim();
                String endTime = endDateTv.getText().toString().trim();
                // yyyy-MM-dd strings compare in date order.
                if (!startTime.isEmpty() && !endTime.isEmpty() && startTime.compareTo(endTime) > 0) {
                    CustomToast.INSTANCE.showToast(context, "开始日期不能晚于结束日期");
                    return;
                }
                // Empty fields are sent as "" rather than left out, so the listener always finds
                // both keys.
                map.put("startTime", startTime);
                map.put("endTime", endTime);
                if (onMessageSureClickListener != null) {
                    onMessageSureClickListener.onMessageSureClick(map);
                }
                // Closing runs the dismiss listener, which turns the icon grey.
                dismiss();
                break;
        }
    }

    private void showDateOption(final TextView dateTv) {
        Calendar selectedDate = Calendar.getInstance();
        // The field's own text seeds the picker, so reopening it shows the last choice; an empty
        // field opens on the current date.
        String current = dateTv.getText().toString().trim();
        if (!current.isEmpty()) {
            // Parsed with the same YEAR_MONTH_DAY type that onTimeSelect uses to write the text,
            // so the value round-trips.
            selectedDate = Utils.stringToCalendar(current, TimePickerView.Type.YEAR_MONTH_DAY);
        }
        // A new picker is built on each tap and limited to MyApp.startDate..MyApp.endDate. It
        // writes only into the tapped TextView; map is not touched until confirm.
        TimePickerView timePickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                dateTv.setText(Utils.getTime(date, TimePickerView.Type.YEAR_MONTH_DAY));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setRangDate(MyApp.startDate, MyApp.endDate)
                .setDate(selectedDate)
                .build();
        timePickerView.show();
    }

    /**
     * Receives the shared map holding startTime and endTime after a confirm that passed the date
     * check.
     */
    public interface OnMessageSureClickListener {
        void onMessageSureClick(Map<String, Object> messageMap);
    }
}

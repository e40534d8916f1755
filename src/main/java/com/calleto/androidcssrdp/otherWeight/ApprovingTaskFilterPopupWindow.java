/*
 * Drives a drop-down filter panel for approving tasks. It collects a flow name, a creation date
 * range and a creating user, then hands them to a caller-supplied listener as a map. Showing the
 * panel turns the anchor filter icon yellow and disables the optional search field, and every path
 * that closes the panel turns the icon grey and re-enables the field. Each date tap builds a new
 * TimePickerView. The creator list is fetched over HTTP on the first tap of the creator field and
 * then reused through a cached OptionsPickerView.
 */
package com.calleto.androidcssrdp.otherWeight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选
 */
public class ApprovingTaskFilterPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View rootView;
    private LinearLayout rootLayout;
    private Button sureBtn, resetBtn;
    private EditText flowCnNameEt, searchEt;
    private TextView startDateTv, endDateTv, createUserTv;
    private TimePickerView timePickerView;
    private OptionsPickerView createUserOption;
    /**
     * The same map instance is filled on each confirm and handed to the listener, and reset clears
     * it, so a listener that keeps the reference sees later changes.
     */
    private Map<String, Object> map = new HashMap<>();

    private ImageView filterView;

    private OnFilterSureClickListener onFilterSureClickListener;//监听接口

    //分页
    public Map<String, Object> paramsMap = new HashMap<>();//请求参数
    /**
     * Serialized to JSON into the jsonStr request parameter and never cleared, so keys added by
     * callers stay in every later request.
     */
    public Map<String, Object> jsonStrMap = new HashMap<>();
    /**
     * Filled from the response's allPage value; curPage is never changed in this class, so
     * requests always ask for page 1.
     */
    private int totalPageNum;//总页数
    private int curPage = 1;//当前页
    private List<ShowModel> createUserList = new ArrayList<>();
    /**
     * Taken from the chosen ShowModel's id; it is null until a creator is picked and an empty
     * string after reset, and is sent as userId in either case.
     */
    private String createUserId;//创建人id


    public ApprovingTaskFilterPopupWindow(Context context, ImageView filterView, OnFilterSureClickListener onFilterSureClickListener) {
        this.context = context;
        this.filterView = filterView;
        this.onFilterSureClickListener = onFilterSureClickListener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.pop_approving_task_filter, null);
        initViews(rootView);

        this.setContentView(rootView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // The height fills the screen below the status bar, minus 84.5dp; for example, a 1920px
        // screen with a 72px status bar, where 84.5dp converts to 254px, gives 1594px.
        this.setHeight(Constant.display.heightPixels - Constant.display.statusBarHeightPixels - DisplayUtil.dip2px(context, 84.5f));
        // Focusable, so the EditText inside can take input and the back key dismisses the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setBackgroundDrawable(new ColorDrawable(0));
        // Outside touches and back-key dismissal bypass onClick, so the icon and the search field
        // are also restored here.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                if (searchEt != null) {
                    searchEt.setEnabled(true);
                }
                ApprovingTaskFilterPopupWindow.this.dismiss();
            }
        });

        this.update();
    }

    /**
     * Optional; if it is never set, the null checks skip disabling and re-enabling the search
     * field.
     */
    public void setSearchEt(EditText searchEt) {
        this.searchEt = searchEt;
    }

    private void initViews(View view) {
        rootLayout = view.findViewById(R.id.root_layout);
        sureBtn = view.findViewById(R.id.sure_btn);
        resetBtn = view.findViewById(R.id.reset_btn);

        flowCnNameEt = view.findViewById(R.id.flow_cn_name_et);
        startDateTv = view.findViewById(R.id.start_date_tv);
        endDateTv = view.findViewById(R.id.end_date_tv);
        createUserTv = view.findViewById(R.id.create_user_tv);


        rootLayout.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        startDateTv.setOnClickListener(this);
        endDateTv.setOnClickListener(this);
        createUserTv.setOnClickListener(this);

        Utils.setTextDrawableRightSizeDown(context, startDateTv);
        Utils.setTextDrawableRightSizeDown(context, endDateTv);
    }

    public void showPopupWindow(View view) {
        // Toggle: the first call shows the panel below the given anchor view and the next closes
        // it, keeping the icon colour and the search field's state in step.
        if (!isShowing()) {
            filterView.setImageResource(R.mipmap.icon_filter_yello);
            showAsDropDown(view);

            if (searchEt != null) {
                searchEt.setEnabled(false);
            }
        } else {
            filterView.setImageResource(R.mipmap.icon_filter_grey);
            ApprovingTaskFilterPopupWindow.this.dismiss();

            if (searchEt != null) {
                searchEt.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_layout:
                filterView.setImageResource(R.mipmap.icon_filter_grey);
                ApprovingTaskFilterPopupWindow.this.dismiss();
                if (searchEt != null) {
                    searchEt.setEnabled(true);
                }
                break;
            case R.id.sure_btn:
                // Text values are trimmed, and empty fields are still put as empty strings rather
                // than left out.
                map.put("flowCnName", flowCnNameEt.getText().toString().trim());
                map.put("createStartTime", startDateTv.getText().toString().trim());
                map.put("createEndTime", endDateTv.getText().toString().trim());
                map.put("userId", createUserId);

                if (this.onFilterSureClickListener != null) {
                    this.onFilterSureClickListener.onFilterSureClick(map);
                }

                filterView.setImageResource(R.mipmap.icon_filter_grey);
                ApprovingTaskFilterPopupWindow.this.dismiss();
                if (searchEt != null) {
                    searchEt.setEnabled(true);
                }
                break;
            case R.id.reset_btn:
                // Only clears state; the panel stays open and the listener is not called until the
                // user confirms.
                map.clear();
                flowCnNameEt.setText("");
                startDateTv.setText("");
                endDateTv.setText("");
                createUserTv.setText("");
                createUserId = "";
                break;

            case R.id.start_date_tv:
                showDateOption(startDateTv);
                break;
            case R.id.end_date_tv:
                showDateOption(endDateTv);
                break;
            case R.id.create_user_tv:
                // The first tap starts the network load, which opens the picker itself on success;
                // later taps reuse the loaded list.
                if (Utils.listIsEmpty(createUserList)) {
                    httpRequest(0);
                } else {
                    showCreateUserNameOption();
                }
                break;
        }
    }

    private void showDateOption(TextView dateTv) {
        // The current field text is parsed back into a Calendar so the picker opens on the date
        // already chosen.
        Calendar selectedDate = Utils.stringToCalendar(dateTv.getText().toString().trim(), TimePickerView.Type.YEAR_MONTH_DAY);

        // A new picker is built on each tap and bound to the TextView passed in, so the start and
        // end fields each receive only their own selection.
        timePickerView = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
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

    private void showCreateUserNameOption() {
        // Built once, over the list that exists at that moment; the selection callback reads
        // createUserList by index options1.
        if (createUserOption == null) {
            createUserOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    String tx = createUserList.get(options1).getPickerViewText();
                    createUserId = createUserList.get(options1).getId();
                    createUserTv.setText(tx);
                }
            })
                    .setTitleText("")
                    .build();

            createUserOption.setPicker(createUserList);
        }
        createUserOption.show();
    }

    /**
     * Only requestNum 0 is handled; any other value does nothing.
     */
    public void httpRequest(int requestNum) {
        if (requestNum == 0) {
            paramsMap.clear();
            paramsMap.put("pageSize", 0);
            paramsMap.put("pageNo", curPage);
            jsonStrMap.put("setRange", "0");

            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));


            HttpClient.obtain(context, Constant.MESSAGE_REMIND_SELECT_USER_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {

                    // The response is walked level by level: code must equal "1", then data, then
                    // page, and inside page both allPage and list. Each step is guarded by an
                    // emptiness check, so a missing level leaves the earlier values in place.
                    JsonObject jsonObject = GsonUtils.structureGson(result);

                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {//请求成功
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {//返回的数据不是空的
                            JsonObject secondObject = GsonUtils.structureGson(jsonObject.get("data").toString());

                            if (!Utils.jsonElementIsEmpty(secondObject.get("page"))) {//返回的page内的数据不是空的
                                JsonObject page = GsonUtils.structureGson(secondObject.get("page").toString());

                                if (!Utils.jsonElementIsEmpty(page.get("allPage"))) {//返回的总页面不是空的
                                    String maxPageString = page.get("allPage").getAsString();
                                    // parseInt throws NumberFormatException if allPage is not a
                                    // whole number.
                                    totalPageNum = Integer.parseInt(maxPageString);
                                }

                                if (!Utils.jsonElementIsEmpty(page.get("list"))) {//返回的list不是空的
                                    String list = page.get("list").toString();
                                    createUserList = GsonUtils.jsonToArrayList(list, ShowModel.class);
                                }
                            }
                        }
                    }

                    // Reached even when code is not "1", so a failed request shows the no-data
                    // toast unless an earlier load already filled the list.
                    if (Utils.listIsEmpty(createUserList)) {
                        CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                    } else {
                        showCreateUserNameOption();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }

    //监听接口
    public interface OnFilterSureClickListener {
        /**
         * Receives the map with keys flowCnName, createStartTime, createEndTime and userId each
         * time the confirm button is tapped.
         */
        void onFilterSureClick(Map<String, Object> map);
    }
}

/*
 * Shows a month calendar for one form and the records for the selected day. initViews builds a
 * CalViewLinearLayout and wires its listener. Choosing a date fires request 0, which fetches
 * per-day counts for the shown month and marks days through setSchemeDate, and request 1, which
 * fetches the selected day's records and hands them to the calendar view. Tapping a record opens
 * FormDetailActivity for it. Other screens can request a reload through the static
 * Constant.formRefreshFlag, which onStart honours by repeating both requests.
 */
package com.calleto.androidcssrdp.activity.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormCalModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.calendarView.CalViewLinearLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormListCalFragment extends BaseLazyFragment implements View.OnClickListener {

    @BindView(R.id.root_layout)
    LinearLayout rootLayout;

    /**
     * Records for the selected day, in the same order they were given to the calendar view, so the
     * positions in onContentClick index into this list.
     */
    private List<FormCalModel> formCalModelList = new ArrayList<>();
    private String formId; //功能ID
    private FormMethod formMethod;
    /**
     * Maps each day key to its record count for the shown month, as returned by request 0; days
     * with a zero count get no mark.
     */
    private Map<String,Integer> yearMonthData = new HashMap<>();
    private CalViewLinearLayout calendarViewLinearLayout;

    @Override
    public void onStart() {
        super.onStart();
        // The flag is static and shared across screens. It is reset before the reload, so one set
        // triggers exactly one reload.
        if(Constant.formRefreshFlag){
            Constant.formRefreshFlag = false;
            httpRequest(0);
            httpRequest(1);
        }
    }

    /**
     * Packs the arguments into a Bundle. initViews reads back only formId and formMethod; the
     * three lists are stored under their own keys and cast to Serializable, so callers must pass
     * serializable list implementations.
     */
    public static FormListCalFragment newInstance(String formId, FormMethod formMethod,
                                                  List<ElementModel> conditionList, List<Sort> sortNameList,
                                                  List<FormShowFiled> showFieldList) {
        Bundle args = new Bundle();
        args.putString("formId", formId);
        args.putSerializable("formMethod",formMethod);
        args.putSerializable("conditionList",(Serializable) conditionList);
        args.putSerializable("sortNameList",(Serializable) sortNameList);
        args.putSerializable("showFieldList",(Serializable) showFieldList);
        FormListCalFragment fragment = new FormListCalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        Bundle bundle = getArguments();
        formId = bundle.getString("formId");
        formMethod = (FormMethod) bundle.getSerializable("formMethod");
        calendarViewLinearLayout = new CalViewLinearLayout(context);
        calendarViewLinearLayout.setModuleFlag(2);
        calendarViewLinearLayout.setCalendarSelectListener(new CalViewLinearLayout.CalendarSelectListener() {
            @Override
            public void onCalendarSelectClick(Calendar calendar, boolean isClick) {
                //选择日期和月份
                httpRequest(0);
                httpRequest(1);
            }

            @Override
            public void onContentClick(int position) {
                //显示详情
                if(Utils.stringIsEmpty(formMethod.getDetailURL())){
                    CustomToast.INSTANCE.showToast(context,
                            context.getResources().getString(R.string.no_access));
                }else {
                    FormCalModel formCalModel = formCalModelList.get(position);
                    Intent intent = new Intent(context, FormDetailActivity.class);
                    intent.putExtra("formId", formId);
                    intent.putExtra("formMethod", formMethod);
                    intent.putExtra("dataId", formCalModel.getId());
                    intent.putExtra("taskApplyId",formCalModel.getTaskApplyId());
                    intent.putExtra("accessModel",formCalModel.getAccessModel());
                    // moduleFlag 100 is sent to FormDetailActivity together with the record's id,
                    // task apply id, access model, formId and formMethod.
                    intent.putExtra("moduleFlag", 100);
                    startActivity(intent);
                }
            }

            @Override
            public void onDealClick(String dealText) {
            }
        });
        // The calendar view is built in code, not in the layout file, and appended to rootLayout.
        rootLayout.addView(calendarViewLinearLayout);
        // Clearing the flag here means onStart only reloads after another screen sets it again;
        // initViews itself sends no request.
        Constant.formRefreshFlag = false;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_list_cal;
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){


        }
    }

    /**
     * Rebuilds the calendar marks from yearMonthData. Existing marks are cleared first, then each
     * day with a non-zero count becomes a marked Calendar. Keys are split on "-" into year, month
     * and day, each converted by Utils.stringToInt. Example: counts of 3, 0 and 1 on three days
     * mark two days.
     */
    private void setSchemeDate(){
        calendarViewLinearLayout.clearSchemeDate();
        Map<String, Calendar> map = new HashMap<>();
        for (Map.Entry<String, Integer> entry : yearMonthData.entrySet()) {
            if(entry.getValue()!=0) {
                String[] ym = entry.getKey().split("-");
                int year = Utils.stringToInt(ym[0]);
                int month = Utils.stringToInt(ym[1]);
                int day = Utils.stringToInt(ym[2]);
                // The map is keyed by the Calendar's string form, so two keys naming the same day
                // yield one entry. Two equal Calendar objects are built, one for the key and one
                // for the value.
                map.put(getSchemeCalendar(year, month, day).toString(), getSchemeCalendar(year, month, day));
            }
        }
        // When no day has a non-zero count, setSchemeDate is skipped and the view keeps only the
        // cleared state.
        if(map.size()!=0)
            calendarViewLinearLayout.setSchemeDate(map);
    }

    /**
     * Builds a calendar day carrying one default Scheme, so the day has a scheme attached when it
     * is passed to setSchemeDate.
     */
    private Calendar getSchemeCalendar(int year,int month,int day){
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    @Override
    public void httpRequest(final int flag) {
        // The base implementation runs first for either flag.
        super.httpRequest(flag);
        if(flag == 0){
            // Both requests share jsonStrMap, so it is cleared to keep yearMonth out of the day
            // request and dateValue out of the month request. paramsMap is not cleared; only its
            // jsonStr entry is replaced.
            jsonStrMap.clear();
            jsonStrMap.put("yearMonth",calendarViewLinearLayout.getYearMonth());
            jsonStrMap.put("formId",formId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            // Month request: posts the calendar's current year-month together with formId.
            HttpClient.obtain(context,Constant.FORM_CAL_DATA_BY_MONTH_URL,paramsMap,new HttpClient.HttpCallBack(){
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if(jsonObject.get("code").getAsString().equals("1")) {
                        if(!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject jObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jObject.get("yearMonthData"))){
                                String yearMonthDataList = jObject.get("yearMonthData").toString();
                                Type type = new TypeToken<Map<String, Integer>>() {}.getType();
                                // The whole map is replaced, so days missing from the new response
                                // lose their marks in setSchemeDate. When yearMonthData is absent,
                                // the old map and its marks stay.
                                yearMonthData = new Gson().fromJson(yearMonthDataList,type);
                                setSchemeDate();
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0,true);
        }
        if(flag == 1){
            jsonStrMap.clear();
            // Day request: posts the selected date string together with formId.
            jsonStrMap.put("dateValue",calendarViewLinearLayout.getDateStr());
            jsonStrMap.put("formId",formId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context,Constant.FORM_CAL_DATA_BY_DAY_URL,paramsMap,new HttpClient.HttpCallBack(){
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if(jsonObject.get("code").getAsString().equals("1")) {
                        // The list is reset on every code "1" response, so records from a previous
                        // day are never kept for the new date.
                        formCalModelList = new ArrayList<>();
                        if(!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject jObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jObject.get("datelist"))){
                                String dataList = jObject.get("datelist").toString();
                                // Without datelist, the list stays empty for this date. The
                                // empty toast and setDataList still run for every code "1"
                                // response.
                                formCalModelList = GsonUtils.jsonToArrayList(dataList,FormCalModel.class);
                            }
                        }
                        // An empty result shows the no_data toast but is still passed to the view
                        // below, so the view always receives the new list, even when it is empty.
                        if(formCalModelList.size()==0){
                            CustomToast.INSTANCE.showToast(context,
                                    context.getResources().getString(R.string.no_data));
                        }
                        calendarViewLinearLayout.setDataList(formCalModelList);
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0,true);
        }

    }

}

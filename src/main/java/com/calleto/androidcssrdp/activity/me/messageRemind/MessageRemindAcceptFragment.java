/*
 * Shows received message reminders on a calendar, with marks on days that have messages and the
 * list for the selected day. initViews builds a CalViewLinearLayout and adds it to contentLayout,
 * and its callbacks drive all loading. A date change requests the month's per-day counts (type 0)
 * and the chosen day's messages (type 1). A deal click sends isDeal "0" for one message (type 2)
 * and then reloads both, and a content click opens the detail activity. onStart also reloads when
 * the detail screen has raised the shared refresh flag.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.MessageModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.calendarView.CalViewLinearLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.star.dialog.CustomToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 消息提醒接收Fragment
 */

public class MessageRemindAcceptFragment extends BaseLazyFragment {
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;

    /**
     * Created in code rather than bound from the layout; it is null until initViews runs, and
     * httpRequest reads its selected month and date.
     */
    private CalViewLinearLayout calendarViewLinearLayout;
    //按日期返回的消息数量
    private Map<String, Integer> yearMonthData = new HashMap<>();
    //消息数据列表
    private List<MessageModel> messageModelList = new ArrayList<>();

    public static MessageRemindAcceptFragment newInstance() {
        Bundle args = new Bundle();
        MessageRemindAcceptFragment fragment = new MessageRemindAcceptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty; loading is driven by the calendar's select callback and by onStart.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is a static field shared across screens and is set by the detail activity after
        // a successful deal request; resetting it before reloading means each raise causes one
        // reload.
        if (Constant.messageRemindAcceptRefreshFlag) {
            Constant.messageRemindAcceptRefreshFlag = false;
            // The list is emptied first so that a day whose reply has no messageList shows as
            // empty instead of keeping the previous day's entries.
            messageModelList.clear();
            //刷新
            httpRequest(0);
            httpRequest(1);
        }
    }


    /**
     * 初始化布局
     *
     * @param rootView 根布局
     */
    @Override
    public void initViews(View rootView) {
        calendarViewLinearLayout = new CalViewLinearLayout(context);
        calendarViewLinearLayout.setCalendarSelectListener(new CalViewLinearLayout.CalendarSelectListener() {
            @Override
            public void onCalendarSelectClick(Calendar cal, boolean isClick) {
                //选中日期变化时刷新
                messageModelList.clear();
                httpRequest(0);
                httpRequest(1);
            }

            @Override
            public void onDealClick(String messageId) {
                //设置已办
                jsonStrMap.clear();
                // The map is filled here because request type 2, unlike types 0 and 1, does not
                // build jsonStrMap itself; it posts isDeal "0" for just this one id.
                jsonStrMap.put("isDeal", "0");
                jsonStrMap.put("isAllSelect", "1");
                List<String> idList = new ArrayList<>();
                idList.add(messageId);
                jsonStrMap.put("messageIdList", idList);
                httpRequest(2);
            }

            @Override
            public void onContentClick(int pos) {
                //点击消息提醒跳转详情
                Intent intent = new Intent(context, MessageRemindAcceptDetailActivity.class);
                // pos indexes messageModelList, the list last handed to the calendar through
                // setDataList, so the two must stay in step; the model travels to the detail
                // activity as a Serializable extra.
                intent.putExtra("selectMessageModel", messageModelList.get(pos));
                startActivity(intent);
            }
        });
        contentLayout.addView(calendarViewLinearLayout);
    }

    /**
     * 设置有日期的格式
     */
    private void setSchemeDate() {
        // Marks are rebuilt from scratch on each month reply.
        calendarViewLinearLayout.clearSchemeDate();//清空
        Map<String, Calendar> map = new HashMap<>();
        // Each key is split on "-" into year, month and day. Only days with a nonzero count get a
        // mark, so a count of 0 leaves the day plain, while a count of 3 marks it. Entries are
        // keyed by the Calendar's string form.
        for (Map.Entry<String, Integer> entry : yearMonthData.entrySet()) {
            if (entry.getValue() != 0) {
                String[] key = entry.getKey().split("-");
                int year = Utils.stringToInt(key[0]);
                int month = Utils.stringToInt(key[1]);
                int day = Utils.stringToInt(key[2]);
                map.put(getSchemeCalendar(year, month, day).toString(), getSchemeCalendar(year, month, day));
            }
        }
        // If no day has a count, setSchemeDate is not called and the calendar stays cleared.
        if (map.size() != 0) {
            calendarViewLinearLayout.setSchemeDate(map);
        }
    }

    /**
     * Builds a calendar day with one empty Scheme attached; setSchemeDate uses these days for its
     * marks.
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    @Override
    public void httpRequest(int httpRequestType) {
        // Each branch posts a single jsonStr parameter made by serializing jsonStrMap.
        paramsMap.clear();
        if (httpRequestType == 0) {
            //获取消息提醒当月数据日期情况
            jsonStrMap.clear();
            // Both listing requests filter on isDeal "1", the value other than the one the deal
            // action sends.
            jsonStrMap.put("yearMonth", calendarViewLinearLayout.getYearMonth());
            jsonStrMap.put("isDeal", "1");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_ACCEPT_CAL_MONTH_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultJson = GsonUtils.structureGson(result);
                    if (resultJson.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(resultJson.get("data"))) {
                            JsonObject dataJson = GsonUtils.structureGson(resultJson.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataJson.get("yearMonthData"))) {
                                String yearMonthDataStr = dataJson.get("yearMonthData").toString();
                                //将json字符串转化成map
                                Type type = new TypeToken<Map<String, Integer>>() {
                                }.getType();
                                // The month reply replaces yearMonthData wholesale, as a map from
                                // date string to message count, before the marks are redrawn.
                                yearMonthData = new Gson().fromJson(yearMonthDataStr, type);
                                setSchemeDate();
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        if (httpRequestType == 1) {
            //获取所选日期的消息提醒数据
            jsonStrMap.clear();
            jsonStrMap.put("dateValue", calendarViewLinearLayout.getDateStr());
            jsonStrMap.put("isDeal", "1");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_ACCEPT_CAL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultJson = GsonUtils.structureGson(result);
                    if (resultJson.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(resultJson.get("data"))) {
                            JsonObject dataJson = GsonUtils.structureGson(resultJson.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataJson.get("messageList"))) {
                                String messageListStr = dataJson.get("messageList").toString();
                                // messageModelList is replaced only when messageList is non-empty;
                                // otherwise the list the caller cleared stays, the size check
                                // below shows the no-data toast, and the calendar gets an empty
                                // list.
                                messageModelList = GsonUtils.jsonToArrayList(messageListStr, MessageModel.class);
                            }
                        }
                        //判断是否为空
                        if (messageModelList.size() == 0) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        calendarViewLinearLayout.setDataList(messageModelList);
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        if (httpRequestType == 2) {
            //处理消息提醒接收详情
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_ACCEPT_DEAL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultJson = GsonUtils.structureGson(result);
                    if (resultJson.get("code").getAsString().equals("1")) {
                        if (resultJson.get("message") != null) {
                            String message = resultJson.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        //处理进来后再次刷新
                        messageModelList.clear();
                        httpRequest(0);
                        httpRequest(1);
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_message_center_accept;
    }
}

/*
 * Builds the form for creating or editing a message reminder. It loads option lists from the
 * server: message types, recipient ranges, send types and repeat types. The user fills the form
 * through pickers and toggleable tags, and the form is validated and posted back. The intent extra
 * moduleFlag picks the path: 0 loads options with request 0 and saves with request 1, while any
 * other value loads the existing reminder plus options with request 2 and saves with request 3.
 * Picker callbacks write into the select*Id fields and the text views, which doSave later reads.
 * Recipient choices arrive through onNewIntent, and a successful save sets static refresh flags in
 * Constant and closes the screen.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.MessageRemindModel;
import com.calleto.androidcssrdp.entity.MessageRemindUser;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//消息提醒新建修改界面
public class MessageRemindAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed when the recipient selection screen is launched from the users field.
     */
    private static final int SELECT_USER_REQUEST_CODE = 100;

    @BindView(R.id.title_et)
    EditText titleEt;

    @BindView(R.id.users_tv)
    TextView usersTv;

    @BindView(R.id.content_et)
    EditText contentEt;

    @BindView(R.id.type_layout)
    FlowLayout typeLayout;

    @BindView(R.id.send_setteing_tv)
    TextView sendSettingTv;

    @BindView(R.id.remind_time_layout)
    LinearLayout remindTimeLayout;

    @BindView(R.id.remind_time_tv)
    TextView remindTimeTv;

    @BindView(R.id.repeat_layout)
    LinearLayout repeatLayout;

    @BindView(R.id.repeat_rate_tv)
    TextView repeatRateTv;

    @BindView(R.id.repeat_date_layout)
    LinearLayout repeatDateLayout;

    @BindView(R.id.repeat_date_tv)
    TextView repeatDateTv;

    @BindView(R.id.repeat_time_tv)
    TextView repeatTimeTv;

    /**
     * Form parameters of the current HTTP call; every request branch clears it before filling it,
     * so it never carries values from an earlier call.
     */
    private Map<String, Object> paramsMap = new HashMap<>();

    //用于与后台交互的参数
    private Map<String, Object> jsonMap = new HashMap<>();

    /**
     * Message type options. Each item's select flag is the on/off state of its tag in typeLayout,
     * and doSave reads those flags to rebuild typeIdList.
     */
    private List<ShowModel> typeList = new ArrayList<>();

    /**
     * Recipient range options from the server, passed unchanged to the recipient selection screen.
     */
    private List<ShowModel> rangeList = new ArrayList<>();

    /**
     * Repeat type options; the chosen id decides which date picker showRepeatDateOption opens ("1"
     * weekdays, "2" month days, "3" month-day time picker, "0" none).
     */
    private List<ShowModel> repeatTypeList = new ArrayList<>();

    /**
     * Send type options; the chosen id decides which sections are visible: "0" neither, "1" the
     * remind time, "2" the repeat section.
     */
    private List<ShowModel> sendTypeList = new ArrayList<>();

    private OptionsPickerView sendTypeOptions = null;

    private OptionsPickerView repeatRateOptions = null;

    /**
     * Id of the chosen send type; stays null until the user picks one or an existing reminder is
     * loaded, and doSave refuses to save while it is empty.
     */
    private String selectSendTypeId;

    /**
     * Backing list of the shared date picker. It is refilled on every open and that picker's
     * listener indexes into it, so the picker's rows and this list must always hold the same
     * items.
     */
    final List<ShowModel> repeatDateList = new ArrayList<>();

    private OptionsPickerView repeatDateOptions = null;

    private String selectRepeatRateId;

    /**
     * For repeat types "1" and "2" this is an id from MyApp.weekList or MyApp.dateList; for type
     * "3" it is the formatted month-day text itself.
     */
    private String selectRepeatDateId;

    private TimePickerView repeatDateTimeOptions = null;

    private TimePickerView repeatTimeOptions = null;

    /**
     * Recipient state, replaced as a whole by onNewIntent or by the loaded reminder, and handed
     * back to the selection screen so it can show the current choice.
     */
    private List<MessageRemindUser> rangUserModelList = new ArrayList<>();

    private List<String> rangeIdList = new ArrayList<>();

    //用于选中的提醒类型
    private List<String> typeIdList = new ArrayList<>();

    private TimePickerView remindTimeOptions = null;

    //modulFlag为0表示新建，否则表示修改
    private int moduleFlag = 0;

    //修改时从后台获取的消息提醒对象
    private MessageRemindModel messageRemindModel;

    /**
     * Set only when the intent carries it; used as the request parameter of request 2 and added to
     * jsonMap for request 3.
     */
    private String messageRemindModelId;

    /**
     * Passed through unchanged between the selection screen, the loaded reminder and the saved
     * JSON; this class never inspects it.
     */
    private String setRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_message_center_add;
    }

    @Override
    public void initViews() {
        // The right-hand text button serves as the save button; see onRightTvClick.
        rightTv.setText("保存");
        rightIv.setVisibility(View.GONE);

        usersTv.setOnClickListener(this);
        sendSettingTv.setOnClickListener(this);
        remindTimeTv.setOnClickListener(this);
        repeatRateTv.setOnClickListener(this);
        repeatDateTv.setOnClickListener(this);
        repeatTimeTv.setOnClickListener(this);

        Utils.setTextDrawableRightSizeDown(context, sendSettingTv);
        Utils.setTextDrawableRightSizeDown(context, remindTimeTv);
        Utils.setTextDrawableRightSizeDown(context, repeatRateTv);
        Utils.setTextDrawableRightSizeDown(context, repeatDateTv);
        Utils.setTextDrawableRightSizeDown(context, remindTimeTv);

        Utils.setTextDrawableAddSizeRight(context, usersTv);

        // Both conditional sections stay hidden until a send type is picked or loaded, since
        // nothing is chosen yet.
        remindTimeLayout.setVisibility(View.GONE);
        repeatLayout.setVisibility(View.GONE);

        typeLayout.setHorizontalSpacing(DisplayUtil.dip2px(context, 8));
        typeLayout.setVerticalSpacing(DisplayUtil.dip2px(context, 8));

        // Only read when present, so for a new reminder the id stays null.
        if (getIntent().getStringExtra("messageRemindModelId") != null) {
            this.messageRemindModelId = getIntent().getStringExtra("messageRemindModelId");
        }

        //moduleFlag为0表示新建，否则表示修改
        moduleFlag = getIntent().getIntExtra("moduleFlag", 0);
        // The title and the first request both depend on the mode; the save step in doSave
        // branches on the same flag.
        if (moduleFlag == 0) {
            titleBarNameTv.setText("新建");
            httpRequest(0);
        } else {
            titleBarNameTv.setText("修改");
            httpRequest(2);
        }
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {
        //点击保存按钮
        doSave();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Recipient choices arrive as extras of a new intent delivered to this running instance;
        // the lists replace the current ones and the names are shown joined by commas.
        this.rangeIdList = (List<String>) intent.getSerializableExtra("rangIdList");
        List<String> rangeNameList = (List<String>) intent.getSerializableExtra("rangNameList");
        this.rangUserModelList = (List<MessageRemindUser>) intent.getSerializableExtra("rangUserModelList");
        usersTv.setText(Utils.listToString(rangeNameList, ","));
        this.setRange = intent.getStringExtra("setRange");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                // Leaving through the back button clears the message refresh flag before closing.
                Constant.messageRefreshFlag = false;
                finish();
                break;
            case R.id.users_tv:
                Intent intent = new Intent(context, UserTypeSelectListActivity.class);
                intent.putExtra("rangeList", (Serializable) rangeList);
                intent.putExtra("rangeIdList", (Serializable) this.rangeIdList);
                intent.putExtra("rangUserModelList", (Serializable) this.rangUserModelList);
                intent.putExtra("setRange", this.setRange);
                startActivityForResult(intent, SELECT_USER_REQUEST_CODE);
                break;
            case R.id.send_setteing_tv:
                showSendTypeOption();
                break;
            case R.id.remind_time_tv:
                showRemindTimeOption();
                break;
            case R.id.repeat_rate_tv:
                showRepeatRateOption();
                break;
            case R.id.repeat_date_tv:
                // Passes the current repeat rate; when none has been chosen yet,
                // showRepeatDateOption returns without opening a picker.
                showRepeatDateOption(selectRepeatRateId);
                break;
            case R.id.repeat_time_tv:
                showRepeatTimeOption();
                break;
        }
    }

    private void doSave() {
        String title = titleEt.getText().toString().trim();
        String content = contentEt.getText().toString().trim();
        String remindTimeStr = remindTimeTv.getText().toString().trim();
        String repeatTimeStr = repeatTimeTv.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure with a single toast:
        // recipients, title, content, message types, send type, then the fields that the chosen
        // send type needs.
        if (Utils.listIsEmpty(rangeIdList)) {
            CustomToast.INSTANCE.showToast(context, "请选择接收人");
            return;
        } else if (Utils.stringIsEmpty(title)) {
            CustomToast.INSTANCE.showToast(context, "请输入标题");
            return;
        } else if (Utils.stringIsEmpty(content)) {
            CustomToast.INSTANCE.showToast(context, "请输入消息正文");
            return;
        } else {
            // The chosen type ids are rebuilt from the tag flags on every attempt, so tags toggled
            // since the last attempt are reflected.
            this.typeIdList.clear();
            for (ShowModel showModel : typeList) {
                if (showModel.isSelect()) {
                    this.typeIdList.add(showModel.getId());
                }
            }
            if (Utils.listIsEmpty(typeIdList)) {
                CustomToast.INSTANCE.showToast(context, "请选择消息类别");
                return;
            }
        }
        if (Utils.stringIsEmpty(selectSendTypeId)) {
            CustomToast.INSTANCE.showToast(context, "请选择发送设置");
            return;
        } else if (!selectSendTypeId.equals("0")) {
            if (selectSendTypeId.equals("1")) {
                if (Utils.stringIsEmpty(remindTimeStr)) {
                    CustomToast.INSTANCE.showToast(context, "请选择提醒时间");
                    return;
                }
            }
            if (selectSendTypeId.equals("2")) {
                if (Utils.stringIsEmpty(selectRepeatRateId)) {
                    CustomToast.INSTANCE.showToast(context, "请选择重复频率");
                    return;
                } else if (!selectRepeatRateId.equals("0")) {
                    if (Utils.stringIsEmpty(selectRepeatDateId)) {
                        CustomToast.INSTANCE.showToast(context, "请选择重复日期");
                        return;
                    }
                }
                if (Utils.stringIsEmpty(repeatTimeStr)) {
                    CustomToast.INSTANCE.showToast(context, "请选择重复时刻");
                    return;
                }
            }
        }

        // The map is cleared so keys from an earlier unsuccessful attempt are not resent. Each
        // optional key below is added whenever its value is non-empty, regardless of the send
        // type. For example, a remind time picked before switching to send type "2" is still sent.
        this.jsonMap.clear();
        this.jsonMap.put("setRange", this.setRange);
        this.jsonMap.put("rangeIdList", this.rangeIdList);
        this.jsonMap.put("title", title);
        this.jsonMap.put("content", content);
        this.jsonMap.put("typeList", this.typeIdList);
        if (!Utils.stringIsEmpty(selectSendTypeId)) {
            this.jsonMap.put("sendType", selectSendTypeId);
        }
        if (!Utils.stringIsEmpty(remindTimeStr)) {
            this.jsonMap.put("remindTime", remindTimeStr);
        }
        if (!Utils.stringIsEmpty(selectRepeatRateId)) {
            this.jsonMap.put("repeatType", selectRepeatRateId);
        }
        if (!Utils.stringIsEmpty(selectRepeatDateId)) {
            this.jsonMap.put("repeatTimePoint", selectRepeatDateId);
        }
        if (!Utils.stringIsEmpty(repeatTimeStr)) {
            this.jsonMap.put("repeatValue", repeatTimeStr);
        }
        // New reminders go to the save request; edits also need the reminder id and go to the
        // update request.
        if (moduleFlag == 0) {
            httpRequest(1);
        } else {
            this.jsonMap.put("messageRemindId", this.messageRemindModelId);
            httpRequest(3);
        }
    }

    //通过FlowLayout数据渲染提醒类型的标签
    private void initTypeLableLayout() {
        // With no types loaded the tag area is hidden entirely.
        if (Utils.listIsEmpty(typeList)) {
            typeLayout.setVisibility(View.GONE);
        } else {
            typeLayout.setVisibility(View.VISIBLE);
            // Existing tags are removed first because this runs both after the option load and
            // again after a reminder is loaded, and the tags would otherwise be added twice.
            typeLayout.removeAllViews();
            for (final ShowModel showModel : this.typeList) {
                //初始化选中标签
                if (this.messageRemindModel != null && !Utils.listIsEmpty(messageRemindModel.getTypeList())) {
                    for (String typeStr : this.messageRemindModel.getTypeList()) {
                        if (showModel.getId().equals(typeStr)) {
                            showModel.setSelect(true);
                        }
                    }
                }
                // Inflated without attaching so the tag can be styled and wired before addView
                // puts it into the flow layout.
                final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_external_contacts_label, typeLayout, false);
                changeLabelSelect(showModel, textView);
                textView.setText(showModel.getShowName());
                // A click flips the model's flag and restyles the same view; the flag is the
                // single source that doSave reads.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showModel.isSelect() == true) {
                            showModel.setSelect(false);
                        } else {
                            showModel.setSelect(true);
                        }
                        changeLabelSelect(showModel, textView);
                    }
                });
                typeLayout.addView(textView);
            }
        }
    }

    //修改标签选中状态的样式
    private void changeLabelSelect(ShowModel showModel, TextView textView) {
        if (showModel.isSelect()) {
            textView.setTextColor(Color.parseColor(Constant.theme.themeColor));
            // The item layout's background must be a GradientDrawable or this cast throws
            // ClassCastException. Selected tags get the theme color for text and a 1dp border;
            // unselected tags use grey text and a lighter grey border.
            GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();
            gradientDrawable.setStroke(DisplayUtil.dip2px(context, 1), Color.parseColor(Constant.theme.themeColor));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.c_999999));
            GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();
            gradientDrawable.setStroke(DisplayUtil.dip2px(context, 1), context.getResources().getColor(R.color.c_CCCCCC));
        }
    }

    public void showSendTypeOption() {
        if (sendTypeOptions == null) {
            sendTypeOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //获取当前选中的对象
                    ShowModel showModel = sendTypeList.get(options1);
                    // The chosen id is kept for doSave, and the visibility of the two sections
                    // follows it; an id other than "0", "1" or "2" leaves the visibility
                    // unchanged.
                    selectSendTypeId = showModel.getId();
                    sendSettingTv.setText(showModel.getShowName());

                    if (selectSendTypeId.equals("0")) {
                        remindTimeLayout.setVisibility(View.GONE);
                        repeatLayout.setVisibility(View.GONE);
                    } else if (selectSendTypeId.equals("1")) {
                        remindTimeLayout.setVisibility(View.VISIBLE);
                        repeatLayout.setVisibility(View.GONE);
                    } else if (selectSendTypeId.equals("2")) {
                        remindTimeLayout.setVisibility(View.GONE);
                        repeatLayout.setVisibility(View.VISIBLE);
                    }
                }
            })
                    .setTitleText("")
                    .build();
        }
        // The picker is built once, and setPicker is called on every open so it shows the
        // current sendTypeList, which the listener also indexes.
        sendTypeOptions.setPicker(sendTypeList);
        sendTypeOptions.show();
    }

    public void showRepeatRateOption() {
        if (repeatRateOptions == null) {
            repeatRateOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //获取当前选中的对象
                    ShowModel showModel = repeatTypeList.get(options1);
                    selectRepeatRateId = showModel.getId();
                    repeatRateTv.setText(showModel.getShowName());

                    // Rate "0" has no date to pick, so the date row is hidden.
                    if (showModel.getId().equals("0")) {
                        repeatDateLayout.setVisibility(View.GONE);
                    } else {
                        repeatDateLayout.setVisibility(View.VISIBLE);
                    }
                    // The date and time are reset because a date id picked for one rate does not
                    // belong to another rate's list, for example a weekday id after switching to
                    // monthly.
                    repeatDateTv.setText("");
                    selectRepeatDateId = null;
                    repeatTimeTv.setText("");
                }
            })
                    .setTitleText("")
                    .build();
            // The repeat type list is bound only when the picker is first created.
            repeatRateOptions.setPicker(repeatTypeList);
        }
        repeatRateOptions.show();
    }

    public void showRepeatDateOption(String selectRepeatRateId) {
        // Cleared first, so a null rate or rate "0" leaves the list empty and shows no picker.
        repeatDateList.clear();
        if (selectRepeatRateId == null) {
            return;
        }
        if (selectRepeatRateId.equals("0")) {
        } else if (selectRepeatRateId.equals("1")) {
            repeatDateList.addAll(MyApp.weekList);
            // A single picker instance serves both weekly and monthly dates, built by whichever
            // rate opens first; both listeners read the refilled repeatDateList, so either one
            // gives the right item.
            if (repeatDateOptions == null) {
                repeatDateOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        ShowModel showModel = repeatDateList.get(options1);
                        selectRepeatDateId = showModel.getId();
                        repeatDateTv.setText(showModel.getShowName());
                    }
                })
                        .setTitleText("")
                        .build();
            }
            // Rebound on every open because the list contents differ between the weekly and
            // monthly rates.
            repeatDateOptions.setPicker(repeatDateList);
            repeatDateOptions.show();
        } else if (selectRepeatRateId.equals("2")) {
            repeatDateList.addAll(MyApp.dateList);
            if (repeatDateOptions == null) {
                repeatDateOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        ShowModel showModel = repeatDateList.get(options1);
                        selectRepeatDateId = showModel.getId();
                        repeatDateTv.setText(showModel.getShowName());
                    }
                })
                        .setTitleText("")
                        .build();
            }
            repeatDateOptions.setPicker(repeatDateList);
            repeatDateOptions.show();
        } else if (selectRepeatRateId.equals("3")) {
            // Rate "3" uses a month/day time picker. The formatted text is stored both as the
            // label and as the id, which is why updateMessageRemindInfo shows a loaded value of
            // this type directly.
            if (repeatDateTimeOptions == null) {
                repeatDateTimeOptions = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        repeatDateTv.setText(Utils.getTime(date, TimePickerView.Type.MONTH_DAY));
                        selectRepeatDateId = Utils.getTime(date, TimePickerView.Type.MONTH_DAY);
                    }
                }).setType(TimePickerView.Type.MONTH_DAY)
                        .setRangDate(MyApp.startDate, MyApp.endDate)
                        .setDate(Calendar.getInstance())
                        .build();
            }
            repeatDateTimeOptions.show();
        }
    }

    public void showRepeatTimeOption() {
        // Built once and cached, so the range from MyApp and the starting date, taken at the first
        // open, are fixed for the life of this screen.
        if (repeatTimeOptions == null) {
            repeatTimeOptions = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Only the text is stored; doSave reads the repeat time back from this view.
                    repeatTimeTv.setText(Utils.getTime(date, TimePickerView.Type.HOURS_MINS));
                }
            }).setType(TimePickerView.Type.HOURS_MINS)
                    .setRangDate(MyApp.startDate, MyApp.endDate)
                    .setDate(Calendar.getInstance())
                    .build();
        }
        repeatTimeOptions.show();
    }

    /**
     * The remind time uses the full date-and-time type; doSave reads the result back from the text
     * view, since no separate field holds it.
     */
    public void showRemindTimeOption() {
        if (remindTimeOptions == null) {
            remindTimeOptions = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    remindTimeTv.setText(Utils.getTime(date, TimePickerView.Type.ALL));
                }
            }).setType(TimePickerView.Type.ALL)
                    .setRangDate(MyApp.startDate, MyApp.endDate)
                    .setDate(Calendar.getInstance())
                    .build();
        }
        remindTimeOptions.show();
    }

    //从后台获取参数初始化界面
    private void updateMessageRemindInfo() {
        // Must run after sendTypeList and repeatTypeList are filled, because ids are turned into
        // labels by searching those lists; an id with no match leaves the text as it was.
        usersTv.setText(Utils.objectListToStringMessageRemindUser(messageRemindModel.getRangModelList(), ","));
        titleEt.setText(this.messageRemindModel.getTitle());
        contentEt.setText(this.messageRemindModel.getContent());
        //发送方式
        if (!Utils.stringIsEmpty(messageRemindModel.getSendType())) {
            for (ShowModel showModel : sendTypeList) {
                if (showModel.getId().equals(messageRemindModel.getSendType())) {
                    sendSettingTv.setText(showModel.getShowName());
                    break;
                }
            }
            // The visible sections are chosen by the same ids as in the send type picker, so the
            // loaded form looks as it would after picking that type by hand.
            if (messageRemindModel.getSendType().equals("0")) {
                remindTimeLayout.setVisibility(View.GONE);
                repeatLayout.setVisibility(View.GONE);
            }
            if (messageRemindModel.getSendType().equals("1")) {
                remindTimeLayout.setVisibility(View.VISIBLE);
                repeatLayout.setVisibility(View.GONE);
            }
            if (messageRemindModel.getSendType().equals("2")) {
                remindTimeLayout.setVisibility(View.GONE);
                repeatLayout.setVisibility(View.VISIBLE);
            }
        }
        if (!Utils.stringIsEmpty(messageRemindModel.getRemindTime())) {
            remindTimeTv.setText(messageRemindModel.getRemindTime());
        }
        // The date row follows the loaded repeat type, hidden for "0" and shown for any other
        // type, as the repeat rate picker does.
        if (!Utils.stringIsEmpty(messageRemindModel.getRepeatType())) {
            for (ShowModel showModel : repeatTypeList) {
                if (showModel.getId().equals(messageRemindModel.getRepeatType())) {
                    repeatRateTv.setText(showModel.getShowName());
                    break;
                }
            }
            if (messageRemindModel.getRepeatType().equals("0")) {
                repeatDateLayout.setVisibility(View.GONE);
            } else {
                repeatDateLayout.setVisibility(View.VISIBLE);
            }
        }
        // The stored date point is shown by looking it up in the list matching the repeat type;
        // type "3" stores display text, so it is set as is.
        if (!Utils.stringIsEmpty(messageRemindModel.getRepeatTimePoint())) {
            //用于显示重复日期，1:代表重复类型为每周，2:代表重复类型为每月
            if (messageRemindModel.getRepeatType().equals("1")) {
                for (ShowModel showModel : MyApp.weekList) {
                    if (showModel.getId().equals(messageRemindModel.getRepeatTimePoint())) {
                        repeatDateTv.setText(showModel.getShowName());
                        break;
                    }
                }
            }
            if (messageRemindModel.getRepeatType().equals("2")) {
                for (ShowModel showModel : MyApp.dateList) {
                    if (showModel.getId().equals(messageRemindModel.getRepeatTimePoint())) {
                        repeatDateTv.setText(showModel.getShowName());
                        break;
                    }
                }
            }
            if (messageRemindModel.getRepeatType().equals("3"))
                repeatDateTv.setText(messageRemindModel.getRepeatTimePoint());
        }
        // The repeat time is stored as display text and restored directly.
        if (!Utils.stringIsEmpty(messageRemindModel.getRepeatValue())) {
            repeatTimeTv.setText(messageRemindModel.getRepeatValue());
        }

        //消息类别
        initTypeLableLayout();

        //接收人
        this.setRange = messageRemindModel.getSetRange();
        // The state fields are copied last so that saving without any change passes validation and
        // resends the loaded values. typeIdList is rebuilt from the tags in doSave anyway.
        this.rangeIdList = messageRemindModel.getRangeIdList();
        this.rangUserModelList = messageRemindModel.getRangModelList();
        this.typeIdList = messageRemindModel.getTypeList();
        this.selectSendTypeId = messageRemindModel.getSendType();
        this.selectRepeatRateId = messageRemindModel.getRepeatType();
        this.selectRepeatDateId = messageRemindModel.getRepeatTimePoint();
    }

    @Override
    public void httpRequest(int requestType) {
        // Every branch posts the form and acts only when the response's "code" is "1"; any other
        // code leaves the screen as it is, and onFinish does nothing.
        if (requestType == 0) {
            //获取初始化消息提醒数据
            paramsMap.clear();
            jsonStrMap.clear();
            // Each option list is replaced only when the response carries it non-empty; otherwise
            // it keeps its current content, empty on a first load.
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_SAVE_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultObj = GsonUtils.structureGson(result);
                    String code = resultObj.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(resultObj.get("data"))) {
                            JsonObject dataObj = GsonUtils.structureGson(resultObj.get("data").toString());
                            //消息类别
                            if (!Utils.jsonElementIsEmpty(dataObj.get("typeList"))) {
                                String jsonStr = dataObj.get("typeList").toString();
                                typeList = GsonUtils.jsonToArrayList(jsonStr, ShowModel.class);
                            }
                            //消息接收人
                            if (!Utils.jsonElementIsEmpty(dataObj.get("rangeList"))) {
                                String jsonStr = dataObj.get("rangeList").toString();
                                rangeList = GsonUtils.jsonToArrayList(jsonStr, ShowModel.class);
                            }
                            //重复类型
                            if (!Utils.jsonElementIsEmpty(dataObj.get("repeatTypeList"))) {
                                String jsonStr = dataObj.get("repeatTypeList").toString();
                                repeatTypeList = GsonUtils.jsonToArrayList(jsonStr, ShowModel.class);
                            }
                            //发送设置
                            if (!Utils.jsonElementIsEmpty(dataObj.get("sendTypeList"))) {
                                String jsonStr = dataObj.get("sendTypeList").toString();
                                sendTypeList = GsonUtils.jsonToArrayList(jsonStr, ShowModel.class);
                            }
                        }

                        //初始化消息类别标签
                        initTypeLableLayout();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestType == 1) {
            //保存消息
            paramsMap.clear();
            // The whole form is sent as a single JSON string under the "jsonStr" parameter.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonMap));
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_SAVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultObj = GsonUtils.structureGson(result);
                    String code = resultObj.get("code").getAsString();
                    // On success the message list and the send list are flagged for refresh, the
                    // server's message is shown if present, and the screen closes.
                    if (code.equals("1")) {
                        //标识消息列表需要刷新
                        Constant.messageRefreshFlag = true;
                        if (resultObj.get("message") != null) {
                            CustomToast.INSTANCE.showToast(context, resultObj.get("message").getAsString());
                        }
                        //标识发送列表需要刷新
                        Constant.messageRemindSendRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestType == 2) {
            //修改时获取消息提醒的信息，初始化页面
            paramsMap.clear();
            // The reminder id from the intent is the only parameter of this request.
            paramsMap.put("messageRemindId", messageRemindModelId);
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_UPDATE_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultObj = GsonUtils.structureGson(result);
                    String code = resultObj.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(resultObj.get("data"))) {
                            JsonObject dataObj = GsonUtils.structureGson(resultObj.get("data").toString());
                            // The reminder is parsed only when the key is present;
                            // updateMessageRemindInfo below reads it without a null check.
                            if (dataObj.get("messageRemindModel") != null) {
                                String jsonStr = dataObj.get("messageRemindModel").toString();
                                messageRemindModel = GsonUtils.stringToObject(jsonStr, MessageRemindModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(dataObj.get("initialData"))) {
                                JsonObject typeObj = GsonUtils.structureGson(dataObj.get("initialData").toString());
                                //消息类别
                                if (!Utils.jsonElementIsEmpty(typeObj.get("typeList"))) {
                                    String jsonStr = typeObj.get("typeList").toString();
                                    typeList = GsonUtils.jsonToArrayList(jsonStr, ShowModel.class);
                                }
                                //消息接收人
                                if (!Utils.jsonElementIsEmpty(typeObj.get("rangeList"))) {
                                    String jsonStr = typeObj.get("rangeList").toString();
                                    rangeList = GsonUtils.jsonToArrayList(jsonStr, ShowModel.class);
                                }
                                //重复类型
                                if (!Utils.jsonElementIsEmpty(typeObj.get("repeatTypeList"))) {
                                    String jsonStr = typeObj.get("repeatTypeList").toString();
                                    repeatTypeList = GsonUtils.jsonToArrayList(jsonStr, ShowModel.class);
                                }
                                //发送设置
                                if (!Utils.jsonElementIsEmpty(typeObj.get("sendTypeList"))) {
                                    String jsonStr = typeObj.get("sendTypeList").toString();
                                    sendTypeList = GsonUtils.jsonToArrayList(jsonStr, ShowModel.class);
                                }
                            }

                            // Called after the option lists are assigned, because it maps ids to
                            // labels through them.
                            updateMessageRemindInfo();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestType == 3) {
            //保存修改后的数据
            paramsMap.clear();
            // The same jsonMap built by doSave, now also holding messageRemindId.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonMap));
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_UPDATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultObj = GsonUtils.structureGson(result);
                    String code = resultObj.get("code").getAsString();
                    if (code.equals("1")) {
                        if (resultObj.get("message") != null) {
                            CustomToast.INSTANCE.showToast(context, resultObj.get("message").getAsString());
                        }
                        Constant.messageRemindSendRefreshFlag = true;
                        // Closes the detail screen if a live instance exists, so showing the
                        // reminder again builds it from the updated data.
                        if (MessageRemindDetailActivity.getIntance() != null) {
                            MessageRemindDetailActivity.getIntance().finish();
                        }
                        Constant.messageRemindSendRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }
}

/*
 * Shows one message reminder read-only and lets the user open it for editing or delete it. The
 * screen setup reads the reminder passed in the intent, shows the edit and delete controls
 * according to its access flags, and starts a detail request. The reply fills the model and the
 * lookup lists that map stored codes to display names; initMessageInfo then renders text and
 * toggles which sections are visible. A confirmed delete sends a second request, raises a shared
 * refresh flag and closes the screen.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.AccessModel;
import com.calleto.androidcssrdp.entity.MessageRemindModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also handles clicks on the delete text, routed through onClick.
 */
public class MessageRemindDetailActivity extends BaseActivity implements View.OnClickListener{


    @BindView(R.id.users_tv)
    TextView usersTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.type_layout)
    FlowLayout typeLayout;
    @BindView(R.id.send_setting_tv)
    TextView sendSettingTv;
    @BindView(R.id.remind_time_tv)
    TextView remindTimeTv;
    @BindView(R.id.remind_time_layout)
    LinearLayout remindTimeLayout;
    @BindView(R.id.repeat_rate_tv)
    TextView repeatRateTv;
    @BindView(R.id.repeat_date_tv)
    TextView repeatDateTv;
    @BindView(R.id.repeat_date_layout)
    LinearLayout repeatDateLayout;
    @BindView(R.id.repeat_time_tv)
    TextView repeatTimeTv;
    @BindView(R.id.repeat_layout)
    LinearLayout repeatLayout;
    @BindView(R.id.delete_tv)
    TextView deleteTv;
    /**
     * Request parameters are shared by both requests and cleared at the start of each one, so it
     * only ever holds the current call's id.
     */
    private Map<String,Object> paramsMap = new HashMap<>();
    private String messageRemindId;
    /**
     * Stays null until a detail reply carrying messageRemindModel arrives. Several methods check
     * it or depend on it being set.
     */
    private MessageRemindModel messageRemindModel;
    /**
     * These lists map codes to display names. Each starts empty and is replaced only when the
     * reply contains a non-empty list of the same name.
     */
    private List<ShowModel> typeList = new ArrayList<>();
    private List<ShowModel> rangeList = new ArrayList<>();
    private List<ShowModel> repeatTypeList = new ArrayList<>();
    private List<ShowModel> sendTypeList = new ArrayList<>();
    /**
     * Set to this instance in initViews. Before that it is null, and it keeps pointing at the last
     * instance that ran initViews.
     */
    public static MessageRemindDetailActivity messageCenterDetailActivity;

    public static MessageRemindDetailActivity getIntance() {
        return messageCenterDetailActivity;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_message_center_detail;
    }

    /**
     * Uses the bound views, so it must run after view binding. Both optional sections start hidden
     * and are revealed only by initMessageInfo.
     */
    @Override
    public void initViews() {
        rightTv.setText("编辑");
        rightIv.setVisibility(View.GONE);
        messageCenterDetailActivity=this;
        titleBarNameTv.setText("详情");
        remindTimeLayout.setVisibility(View.GONE);
        repeatLayout.setVisibility(View.GONE);
        deleteTv.setOnClickListener(this);
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        typeLayout.setHorizontalSpacing(DisplayUtil.dip2px(context,8));
        typeLayout.setVerticalSpacing(DisplayUtil.dip2px(context,8));
        Intent intent = getIntent();
        // The passed model supplies only the id and the access flags. The full record shown on
        // screen comes from the detail request.
        MessageRemindModel selectMessageRemindModel = (MessageRemindModel) intent.getSerializableExtra("selectMessageRemindModel");
        messageRemindId = selectMessageRemindModel.getMessageRemindId();
        AccessModel accessModel = selectMessageRemindModel.getAccessModel();
        // The edit text appears only with update access, and the delete text only with delete
        // access. Each flag is checked independently.
        if (AccessModelUtils.hasAccess(accessModel.getUpdateOp())) {
            rightTv.setVisibility(View.VISIBLE);
        } else {
            rightTv.setVisibility(View.GONE);

        }
        if (AccessModelUtils.hasAccess(accessModel.getDeleteOp())) {
            deleteTv.setVisibility(View.VISIBLE);
        } else {
            deleteTv.setVisibility(View.GONE);
        }
        // Flag 0 selects the detail request in httpRequest.
        httpRequest(0);
    }

    @Override
    public void onRightIvClick() {
    }

    @Override
    public void onRightTvClick() {
        Intent intent = new Intent(context,MessageRemindAddActivity.class);
        // Until the detail reply has set messageRemindModel, tapping edit shows the no-access
        // toast and does not navigate.
        if (messageRemindModel==null){
            CustomToast.INSTANCE.showToast(context,context.getResources().getString(R.string.no_access));
        } else {
            intent.putExtra("messageRemindModelId",messageRemindModel.getMessageRemindId());
            // The add screen receives the id and moduleFlag 1 rather than the model itself.
            intent.putExtra("moduleFlag",1);
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId==R.id.delete_tv){
            doDelete();
        }
    }

    /**
     * Nothing is sent until the positive button is pressed. Cancel only dismisses the dialog.
     */
    private void doDelete() {
        new CustomAlertDialog.Builder(context)
                .setThemeColor(Constant.theme.themeColor)
                .setTitle("提示")
                .setMessage("是否确认删除该消息提醒?")
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Flag 1 selects the delete request.
                        httpRequest(1);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Requires messageRemindModel and the lookup lists to be filled, so it is called only from the
     * detail reply. Code-to-name lookups take the first ShowModel whose id equals the code; if
     * none matches, the view keeps its previous text.
     */
    private void initMessageInfo() {
        usersTv.setText(Utils.objectListToStringMessageRemindUser(messageRemindModel.getRangModelList(),","));
        titleTv.setText(messageRemindModel.getTitle());
        Spanned content = null;
        // On API 24 and later the two-argument fromHtml with legacy mode is used; older versions
        // only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            content = Html.fromHtml(messageRemindModel.getContent(), Html.FROM_HTML_MODE_LEGACY);
        } else {
            content = Html.fromHtml(messageRemindModel.getContent());
        }
        contentTv.setText(content);
        if (!Utils.stringIsEmpty(messageRemindModel.getSendType())){
            for (ShowModel showModel:sendTypeList){
                if (showModel.getId().equals(messageRemindModel.getSendType())){
                    sendSettingTv.setText(showModel.getShowName());
                    break;
                }
            }
            // Send type chooses the visible section: "0" hides both, "1" shows only the remind
            // time, and "2" shows only the repeat section. Any other value leaves visibility as it
            // was, hidden from initViews on the first render.
            if (messageRemindModel.getSendType().equals("0")){
                remindTimeLayout.setVisibility(View.GONE);
                repeatLayout.setVisibility(View.GONE);
            }
            if (messageRemindModel.getSendType().equals("1")){
                remindTimeLayout.setVisibility(View.VISIBLE);
                repeatLayout.setVisibility(View.GONE);
            }
            if (messageRemindModel.getSendType().equals("2")){
                remindTimeLayout.setVisibility(View.GONE);
                repeatLayout.setVisibility(View.VISIBLE);
            }
        }
        if (!Utils.stringIsEmpty(messageRemindModel.getRemindTime())){
            remindTimeTv.setText(messageRemindModel.getRemindTime());
        }
        if (!Utils.stringIsEmpty(messageRemindModel.getRepeatType())){
            for (ShowModel showModel:repeatTypeList){
                if (showModel.getId().equals(messageRemindModel.getRepeatType())){
                    repeatRateTv.setText(showModel.getShowName());
                    break;
                }
            }
            // Repeat type "0" hides the repeat date row; any other non-empty type shows it.
            if (messageRemindModel.getRepeatType().equals("0")){
                repeatDateLayout.setVisibility(View.GONE);
            } else {
                repeatDateLayout.setVisibility(View.VISIBLE);
            }
        }

        // How the time point is displayed depends on the repeat type. Type "1" looks the code up
        // in MyApp.weekList and "2" in MyApp.dateList, while "3" shows the raw value. For example,
        // type "3" with point "08:00" displays "08:00" directly.
        if (!Utils.stringIsEmpty(messageRemindModel.getRepeatTimePoint())){
            if (messageRemindModel.getRepeatType().equals("1")){
                for (ShowModel showModel:MyApp.weekList){
                    if (showModel.getId().equals(messageRemindModel.getRepeatTimePoint())){
                        repeatDateTv.setText(showModel.getShowName());
                        break;
                    }
                }
            }
            if (messageRemindModel.getRepeatType().equals("2")){
                for (ShowModel showModel:MyApp.dateList){
                    if (showModel.getId().equals(messageRemindModel.getRepeatTimePoint())){
                        repeatDateTv.setText(showModel.getShowName());
                        break;
                    }
                }
            }
            if (messageRemindModel.getRepeatType().equals("3")){
                repeatDateTv.setText(messageRemindModel.getRepeatTimePoint());
            }
        }

        if (!Utils.stringIsEmpty(messageRemindModel.getRepeatValue())){
            repeatTimeTv.setText(messageRemindModel.getRepeatValue());
        }
        // Labels are rebuilt last, from the same model.
        initTypeLableLayout();
    }

    /**
     * An empty type list hides the flow layout. Otherwise the old labels are removed first, so
     * repeated renders do not pile up labels.
     */
    private void initTypeLableLayout() {
        if (Utils.listIsEmpty(messageRemindModel.getTypeList())){
            typeLayout.setVisibility(View.GONE);
        } else {
            typeLayout.setVisibility(View.VISIBLE);
            typeLayout.removeAllViews();
            typeLayout.setDefaultDisplayMode(-1);
            // Labels follow the model's order. Every matching ShowModel adds one label, so a code
            // matched by two entries shows twice, and a code with no match shows nothing.
            for (String itemValue:messageRemindModel.getTypeList()){
                for (ShowModel showModel:typeList){
                    if (showModel.getId().equals(itemValue)){
                        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_external_contacts_label,typeLayout,false);
                        changeLabelSelect(showModel,tv);
                        tv.setText(showModel.getShowName());
                        tv.setClickable(false);
                        typeLayout.addView(tv);
                    }
                }
            }

        }
    }

    /**
     * Colours the label's text and its 1dp outline with the theme colour; the showModel argument
     * is not read.
     */
    private void changeLabelSelect(ShowModel showModel, TextView tv) {
        tv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        // The cast requires the inflated label layout's background to be a GradientDrawable,
        // otherwise this throws ClassCastException.
        GradientDrawable btnDrawable = (GradientDrawable)tv.getBackground();
        btnDrawable.setStroke(DisplayUtil.dip2px(context,1),Color.parseColor(Constant.theme.themeColor));
    }

    /**
     * Flag 0 loads the detail and flag 1 deletes; any other flag only clears the parameters.
     */
    @Override
    public void httpRequest(int flag) {
        paramsMap.clear();
        if (flag==0){
            paramsMap.put("messageRemindId",messageRemindId);
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {

                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    String code = jsonObject.get("code").getAsString();
                    // Only code "1" counts as success. Any other code, or empty data, leaves the
                    // screen unchanged.
                    if (code.equals("1")){
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))){
                            JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            // If messageRemindModel is absent, the field keeps its earlier value
                            // and initMessageInfo renders from that.
                            if (dataObject.get("messageRemindModel")!=null){
                                String messageString = dataObject.get("messageRemindModel").toString();
                                messageRemindModel = GsonUtils.stringToObject(messageString,MessageRemindModel.class);
                            }
                            // Each list inside initialData is replaced only when present and
                            // non-empty. A missing list keeps its previous contents, which start
                            // out empty.
                            if (!Utils.jsonElementIsEmpty(dataObject.get("initialData"))){
                                JsonObject initialDataObject = GsonUtils.structureGson(dataObject.get("initialData").toString());
                                if (!Utils.jsonElementIsEmpty(initialDataObject.get("typeList"))){
                                    String typeListString = initialDataObject.get("typeList").toString();
                                    typeList = GsonUtils.jsonToArrayList(typeListString,ShowModel.class);
                                }
                                if (!Utils.jsonElementIsEmpty(initialDataObject.get("rangeList"))){
                                    String rangeListString = initialDataObject.get("rangeList").toString();
                                    rangeList = GsonUtils.jsonToArrayList(rangeListString,ShowModel.class);
                                }
                                if (!Utils.jsonElementIsEmpty(initialDataObject.get("repeatTypeList"))){
                                    String repeatTypeListString = initialDataObject.get("repeatTypeList").toString();
                                    repeatTypeList = GsonUtils.jsonToArrayList(repeatTypeListString,ShowModel.class);
                                }
                                if (!Utils.jsonElementIsEmpty(initialDataObject.get("sendTypeList"))){
                                    String sendTypeListString = initialDataObject.get("sendTypeList").toString();
                                    sendTypeList = GsonUtils.jsonToArrayList(sendTypeListString,ShowModel.class);
                                }
                            }
                            // Rendering happens only after the model and all the lists have been
                            // parsed, because the lookups read those lists.
                            initMessageInfo();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (flag==1){
            paramsMap.put("messageRemindId",messageRemindId);
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_DELETE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    String code = jsonObject.get("code").getAsString();
                    // On success the server message, if present, is toasted before the screen
                    // closes.
                    if (code.equals("1")){
                        if (jsonObject.get("message")!=null){
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context,msg);
                        }
                        // A shared static flag is set before finishing, so code elsewhere can see
                        // that a reminder was deleted.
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

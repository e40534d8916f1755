/*
 * Shows one received message reminder and lets the user switch its handled state. initViews picks
 * the message id from the intent, then httpRequest(0) loads the detail. A successful reply is
 * parsed into messageModel, and initMessageInfo fills the text views and the switch. Toggling the
 * switch builds jsonStrMap for that single id and sends httpRequest(1); on success it shows the
 * server's message and raises Constant.messageRemindAcceptRefreshFlag so the received list reloads
 * when it next starts. paramsMap and jsonStrMap are shared fields not declared here, so each
 * request rebuilds them before posting.
 */
package com.calleto.androidcssrdp.activity.me.messageRemind;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.MessageModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.ThemeUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 消息提醒详情
 */
public class MessageRemindAcceptDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.accept_user_tv)
    TextView acceptUserTv;
    @BindView(R.id.accept_date_tv)
    TextView acceptDateTv;
    @BindView(R.id.send_user_tv)
    TextView sendUserTv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.deal_switch)
    Switch dealSwitch;
    private MessageModel messageModel;
    /**
     * Local copy of the server's isDeal value for the shown message; the switch listener flips it
     * between "0" and "1" and sends the new value.
     */
    private String isDeal = "";
    /**
     * Id sent with the detail request, taken from the intent extras in initViews.
     */
    private String messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化布局
     */
    @Override
    public void initViews() {
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        titleBarNameTv.setText("详情");
        // The list screen passes the whole MessageModel, but only its id is kept and the detail is
        // fetched again from the server.
        if (getIntent().getSerializableExtra("selectMessageModel") != null) {
            messageId = ((MessageModel) getIntent().getSerializableExtra("selectMessageModel")).getId();
        }
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This check runs after the "selectMessageModel" one, so when both extras are present the
        // "jpushMessageId" value wins.
        if (getIntent().getSerializableExtra("jpushMessageId") != null) {
            messageId = (String) getIntent().getSerializableExtra("jpushMessageId");
        }
        // Loads the detail; all view filling happens in the reply callback.
        httpRequest(0);
    }

    /**
     * 按钮点击回调方法
     *
     * @param view 控件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    /**
     * 删除消息提醒确认
     */
    private void doDelete() {
        // Only the positive button sends request type 1, which posts whatever jsonStrMap holds at
        // that moment; the negative button just closes the dialog.
        new CustomAlertDialog.Builder(context)
                .setThemeColor(Constant.theme.themeColor)
                .setTitle("提示")
                .setMessage("是否确认删除该消息提醒?")
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        httpRequest(1);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 标题栏右边图片点击事件回调方法
     */
    @Override
    public void onRightIvClick() {
    }

    /**
     * 标题栏右边文字点击事件回调方法
     */
    @Override
    public void onRightTvClick() {

    }

    /**
     * 初始化消息信息
     */
    private void initMessageInfo() {
        acceptUserTv.setText(messageModel.getAccepterName());
        acceptDateTv.setText(messageModel.getCreateTime());
        sendUserTv.setText(messageModel.getDrafter());
        titleTv.setText(messageModel.getTitle());
        Spanned sp;
        // Html.fromHtml with a flags argument exists from API 24; older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            sp = Html.fromHtml(messageModel.getMessage(), Html.FROM_HTML_MODE_LEGACY); //Html.FROM_HTML_MODE_COMPACT：html块元素之间使用一个换行符分隔  FROM_HTML_MODE_LEGACY：html块元素之间使用两个换行符分隔
        } else {
            sp = Html.fromHtml(messageModel.getMessage());
        }
        contentTv.setText(sp);
        //设置开关按钮颜色
        ThemeUtils.setSwitchColor(dealSwitch);
        // The listener is removed first because setChecked below would otherwise fire it and send
        // a deal request just for showing the current state.
        dealSwitch.setOnCheckedChangeListener(null);
        // A stored isDeal of "0" shows as checked and any other value as unchecked; for example
        // "1" leaves the switch off.
        if (messageModel.getIsDeal().equals("0")) {
            dealSwitch.setChecked(true);
        } else {
            dealSwitch.setChecked(false);
        }
        isDeal = messageModel.getIsDeal();

        // The listener ignores the boolean it receives and flips isDeal instead: from "0" it sends
        // "1", from anything else it sends "0". The request carries isAllSelect "1" and a
        // one-element messageIdList holding this message's id.
        dealSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                jsonStrMap.clear();
                if (isDeal.equals("0")) {
                    isDeal = "1";
                } else {
                    isDeal = "0";
                }
                jsonStrMap.put("isDeal", isDeal);
                jsonStrMap.put("isAllSelect", "1");
                List<String> idList = new ArrayList<>();
                idList.add(messageModel.getId());
                jsonStrMap.put("messageIdList", idList);
                httpRequest(1);
            }
        });
    }


    @Override
    public void httpRequest(int httpRequestType) {
        // Cleared on every call so keys from an earlier request are not posted again.
        paramsMap.clear();
        if (httpRequestType == 0) {
            //获取消息提醒接收详情
            paramsMap.put("messageId", messageId);
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_ACCEPT_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultJson = GsonUtils.structureGson(result);
                    // Only a code of "1" is handled; any other code leaves the screen unchanged.
                    if (resultJson.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(resultJson.get("data"))) {
                            JsonObject dataJson = GsonUtils.structureGson(resultJson.get("data").toString());
                            // messageModel is replaced only when the data holds a message field;
                            // initMessageInfo then fills the views from it.
                            if (dataJson.get("message") != null) {
                                String messageJson = dataJson.get("message").toString();
                                //解析
                                messageModel = GsonUtils.stringToObject(messageJson, MessageModel.class);
                            }
                            initMessageInfo();
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        if (httpRequestType == 1) {
            //处理消息提醒接收详情
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.MESSAGE_REMIND_ACCEPT_DEAL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject resultJson = GsonUtils.structureGson(result);
                    if (resultJson.get("code").getAsString().equals("1")) {
                        if (resultJson.get("message") != null) {
                            String message = resultJson.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        //全局设置刷新已接收消息提醒列表
                        Constant.messageRemindAcceptRefreshFlag = true;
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
        return R.layout.activity_message_center_accept_detail;
    }
}

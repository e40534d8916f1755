/*
 * Runs a form that either creates a notice or edits an existing one, chosen by the `flag` extra (0
 * means create). In edit mode, `initViews` sends request type 1 with the id of the `messageModel`
 * extra and fills the form from the reply. Saving goes through `doSave`, which validates the
 * title, content and both dates and builds `jsonMap`. It then posts to the create endpoint (type
 * 0) or the update endpoint (type 2). On code "1" either request sets `Constant.noticeRefreshFlag`
 * so the list screen reloads, then closes.
 */
package com.calleto.androidcssrdp.activity.me.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.MessageModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NoticeAddActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.public_date_tv)
    TextView publicDateTv;
    @BindView(R.id.dead_date_tv)
    TextView deadDateTv;

    private TimePickerView deadDateOption;
    private TimePickerView publicDateOption;
    private int flag;

    /**
     * 0 selects create mode; any other `flag` extra selects edit mode.
     */
    private int moduleFlag = 0;
    private MessageModel messageModel;

    /**
     * This activity's own request map, cleared before each request so parameters from one call
     * never leak into another.
     */
    private Map<String, Object> paramsMap = new HashMap<>();
    /**
     * Holds the notice fields being saved; `doSave` rebuilds it and types 0 and 2 send it as
     * `jsonStr`.
     */
    private Map<String, Object> jsonMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_me_notice_add;
    }

    @Override
    public void initViews() {
        rightTv.setText("保存");

        rightIv.setVisibility(View.GONE);

        publicDateTv.setOnClickListener(this);
        deadDateTv.setOnClickListener(this);

        Utils.setTextDrawableRightSizeDown(context, publicDateTv);
        Utils.setTextDrawableRightSizeDown(context, deadDateTv);

        // In edit mode this extra is required, because requests 1 and 2 read its id.
        if (getIntent().getSerializableExtra("messageModel") != null) {
            messageModel = (MessageModel) getIntent().getSerializableExtra("messageModel");
        }

        moduleFlag = getIntent().getIntExtra("flag", 0);
        if (moduleFlag == 0) {
            titleBarNameTv.setText("新建通知");
        } else {
            titleBarNameTv.setText("修改通知");

            // Starts loading the stored values; the fields stay empty until `updateMessageInfo`
            // runs in the reply.
            httpRequest(1);
        }
    }

    @Override
    public void onRightTvClick() {
        doSave();
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:
                // Clearing the flag means leaving without a save does not make the list screen
                // reload.
                Constant.noticeRefreshFlag = false;
                finish();
                break;
            case R.id.public_date_tv:
                showPublicDateOption();
                break;
            case R.id.dead_date_tv:
                showDeadDateOption();
                break;
            default:
                break;
        }
    }

    private void showPublicDateOption() {
        if (publicDateOption == null) {
            // The picker is built only on first open, so its starting date comes from the text at
            // that moment; later opens reuse it, limited to the `MyApp.startDate`–`MyApp.endDate`
            // range.
            publicDateOption = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    publicDateTv.setText(Utils.getAllTime(date));
                }
            })
                    .setType(TimePickerView.Type.ALL)
                    .setDate(Utils.stringToCalendarAll(publicDateTv.getText().toString().trim()))
                    .setRangDate(MyApp.startDate, MyApp.endDate)
                    .build();
        }
        publicDateOption.show();
    }

    private void showDeadDateOption() {
        if (deadDateOption == null) {
            deadDateOption = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Writes the chosen date in the same text form that `doSave` sends and that
                    // `compareDateAll` compares.
                    deadDateTv.setText(Utils.getAllTime(date));
                }
            })
                    .setType(TimePickerView.Type.ALL)
                    .setDate(Utils.stringToCalendarAll(deadDateTv.getText().toString().trim()))
                    .setRangDate(MyApp.startDate, MyApp.endDate)
                    .build();
        }
        deadDateOption.show();
    }

    private void doSave() {
        String title = titleEt.getText().toString().trim();
        String message = contentEt.getText().toString().trim();
        String publicDate = publicDateTv.getText().toString().trim();
        String deadDate = deadDateTv.getText().toString().trim();

        // Checks run in form order and stop at the first empty field, so only one toast is shown
        // per attempt.
        if (Utils.stringIsEmpty(title)) {
            CustomToast.INSTANCE.showToast(context, "请输入标题");
            return;
        }

        if (Utils.stringIsEmpty(message)) {
            CustomToast.INSTANCE.showToast(context, "请输入信息内容");
            return;
        }

        if (Utils.stringIsEmpty(publicDate)) {
            CustomToast.INSTANCE.showToast(context, "请选择公示日期");
            return;
        }

        if (Utils.stringIsEmpty(deadDate)) {
            CustomToast.INSTANCE.showToast(context, "请选择截止日期");
            return;
        }

        if (!Utils.stringIsEmpty(publicDate)
                && !Utils.stringIsEmpty(deadDate)) {
            // Only a result of 1 blocks the save, with a toast saying the deadline may not come
            // before the public date; any other result lets it continue.
            if (Utils.compareDateAll(publicDate, deadDate) == 1) {
                CustomToast.INSTANCE.showToast(context, "截止日期不能早于公示日期！");
                return;
            }
        }

        // Cleared each time so the request carries only the current values; in edit mode
        // `messageId` is added back below.
        jsonMap.clear();
        jsonMap.put("title", title);
        jsonMap.put("message", message);
        jsonMap.put("publicTime", publicDate);
        jsonMap.put("deadTime", deadDate);

        if (moduleFlag == 0) {
            httpRequest(0);
        } else {
            // Uses the id of `messageModel`, which may have been replaced by the copy loaded in
            // request type 1.
            jsonMap.put("messageId", messageModel.getId());
            httpRequest(2);
        }
    }

    private void updateMessageInfo() {
        titleEt.setText(messageModel.getTitle());
        contentEt.setText(messageModel.getMessage());
        publicDateTv.setText(messageModel.getPublicTime());
        deadDateTv.setText(messageModel.getDeadTime());
    }

    @Override
    public void httpRequest(int type) {
        // Type 0 creates a new notice from `jsonMap`; on code "1" it flags the list for reload,
        // shows any server message and closes.
        if (type == 0) {
            paramsMap.clear();
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonMap));

            HttpClient.obtain(context, Constant.NOTICE_SAVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject object = GsonUtils.structureGson(result);
                    if (object.get("code").getAsString().equals("1")) {
                        Constant.noticeRefreshFlag = true;

                        if (object.get("message") != null) {
                            CustomToast.INSTANCE.showToast(context, object.get("message").getAsString());
                        }

                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        // Type 1 fetches the stored notice by id so the edit form shows the server's current
        // values.
        if (type == 1) {
            paramsMap.clear();
            paramsMap.put("messageId", messageModel.getId());

            HttpClient.obtain(context, Constant.NOTICE_UPDATE_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject object = GsonUtils.structureGson(result);
                    if (object.get("code").getAsString().equals("1")) {
                        if ((!Utils.jsonElementIsEmpty(object.get("data")))) {
                            JsonObject dataObject = GsonUtils.structureGson(object.get("data").toString());
                            if (dataObject.get("message") != null) {
                                // `toString` on the element gives its JSON text, which is parsed
                                // into a fresh model. If the key is missing, the form is filled
                                // from the model passed in the intent.
                                String message = dataObject.get("message").toString();
                                messageModel = GsonUtils.stringToObject(message, MessageModel.class);
                            }

                            updateMessageInfo();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        // Type 2 sends the edited fields with `messageId` to the update endpoint and, on success,
        // behaves like a create.
        if (type == 2) {
            paramsMap.clear();
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonMap));

            HttpClient.obtain(context, Constant.NOTICE_UPDATE_SAVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject object = GsonUtils.structureGson(result);
                    if (object.get("code").getAsString().equals("1")) {

                        if (object.get("message") != null) {
                            CustomToast.INSTANCE.showToast(context, object.get("message").getAsString());
                        }

                        // The flag must be set before `finish` so the list's `onStart` sees it
                        // when it comes back to the front.
                        Constant.noticeRefreshFlag = true;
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

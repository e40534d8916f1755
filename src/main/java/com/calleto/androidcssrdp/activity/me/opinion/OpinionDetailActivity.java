/*
 * Shows one feedback entry with its reply thread and lets the user send or delete replies.
 * initViews reads the feedBackId extra and calls httpRequest(0), which loads the entry, fills the
 * header views and then chains httpRequest(1) to load the replies into the list. Sending (flag 2)
 * and deleting (flag 3) each post to the server and, on a success code, reload the thread through
 * flag 1. The inherited paramsMap and jsonStrMap are shared by all four requests; flags 1 to 3
 * clear paramsMap before filling it.
 */
package com.calleto.androidcssrdp.activity.me.opinion;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.me.opinion.OpinionDetailListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FeedBackModel;
import com.calleto.androidcssrdp.entity.MessageDeatilModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.attachment.AttachDownloadActivity;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OpinionDetailActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener {
    @BindView(R.id.opinion_type_tv)
    TextView opinionTypeTv;
    @BindView(R.id.opinion_content_tv)
    TextView opinionContentTv;
    @BindView(R.id.opinion_pic_tv)
    TextView opinionPicTv;
    @BindView(R.id.submit_date_tv)
    TextView submitDateTv;
    @BindView(R.id.reply_list)
    ListView replyLv;
    @BindView(R.id.message_et)
    EditText messageEt;
    @BindView(R.id.send_iv)
    ImageView sendIv;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.reply_layout)
    RelativeLayout replyLayout;
    private CustomAlertDialog.Builder customDialogBuilder;
    private OpinionDetailListAdapter opinionDetailListAdapter;
    /**
     * Id from the intent, sent by flags 0, 1 and 2.
     */
    private String feedBackId;
    /**
     * Stays null until flag 0 parses a "feedBackMode" object; onClick checks for that before use.
     */
    private FeedBackModel feedBackModel;
    /**
     * Replaced by a new list, not modified in place, each time flag 1 parses replies.
     */
    private List<MessageDeatilModel> messageDeatilModelList = new ArrayList<>();
    /**
     * The reply tapped in the list. It is set before flag 3 reads its id.
     */
    private MessageDeatilModel selectModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_me_opinion_detail;
    }

    @Override
    public void initViews() {
        String titleName = getIntent().getStringExtra("titleName") != null ? getIntent().getStringExtra("titleName") : "意见反馈详情";
        titleBarNameTv.setText(titleName);
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);
        opinionPicTv.setOnClickListener(this);
        sendIv.setOnClickListener(this);
        // Lets a long description scroll inside its text view.
        opinionContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The cast requires the attachment view's background to be a GradientDrawable, and the
        // theme colour must be a string Color.parseColor accepts.
        GradientDrawable drawable = (GradientDrawable) opinionPicTv.getBackground();
        drawable.setColor(Color.parseColor(Constant.theme.themeColor));

        feedBackId = getIntent().getStringExtra("feedBackId");

        // Starts the load chain: detail first, then replies.
        httpRequest(0);

        Utils.controlKeyboardLayout(rootLayout, replyLayout);
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.opinion_pic_tv:
                // feedBackModel is null while the detail has not loaded or when the response
                // carried no entry.
                if (feedBackModel == null || Utils.listIsEmpty(feedBackModel.getList())) {
                    CustomToast.INSTANCE.showToast(context, "暂无附件");
                } else {
                    Intent intent = new Intent(context, AttachDownloadActivity.class);
                    intent.putExtra("flag", 1);
                    // The cast requires the attachment list to be Serializable at runtime.
                    intent.putExtra("attachment", (Serializable) feedBackModel.getList());
                    startActivity(intent);
                }
                break;
            case R.id.send_iv:
                // Blank or whitespace-only replies are rejected with a toast and nothing is sent.
                if (Utils.stringIsEmpty(messageEt.getText().toString().trim())) {
                    CustomToast.INSTANCE.showToast(context, "请先输入您的回复");
                    return;
                }
                httpRequest(2);
                break;
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Both delete icons send the same request, so the row is recorded before either case runs.
        selectModel = messageDeatilModelList.get(position);
        switch (childView.getId()) {
            case R.id.other_reply_delete_iv:
                httpRequest(3);
                break;
            case R.id.self_reply_delete_iv:
                httpRequest(3);
                break;
        }
    }

    /**
     * The adapter is created and attached once. Later calls pass the list again because flag 1
     * assigns a new list object each time.
     */
    private void setListAdapter() {
        if (opinionDetailListAdapter == null) {
            opinionDetailListAdapter = new OpinionDetailListAdapter(context);
            opinionDetailListAdapter.setData(messageDeatilModelList);
            opinionDetailListAdapter.setOnItemChildClickListener(this);
            replyLv.setAdapter(opinionDetailListAdapter);
        } else {
            opinionDetailListAdapter.setData(messageDeatilModelList);
            opinionDetailListAdapter.notifyDataSetChanged();
        }
    }

    private void initDetailViews() {
        // Codes "0" and "1" map to the first two category labels and any other value to the third,
        // matching the three codes sent from the feedback form.
        String type = "";
        // When no entry has loaded, the views keep whatever text they already show.
        if (feedBackModel != null) {
            if (feedBackModel.getType().equals("0"))
                type = "产品建议";
            else if (feedBackModel.getType().equals("1"))
                type = "功能异常";
            else
                type = "其他问题";
            opinionTypeTv.setText(type);
            opinionContentTv.setText(feedBackModel.getDescription());
            submitDateTv.setText(feedBackModel.getSubmitDay());
        }
    }

    @Override
    public void httpRequest(int flag) {
        super.httpRequest(flag);
        if (flag == 0) {
            // Flag 0 does not clear paramsMap; it only adds feedBackId.
            paramsMap.put("feedBackId", feedBackId);
            HttpClient.obtain(context, Constant.OPINION_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject resultGson = GsonUtils.structureGson(json);
                    if (resultGson.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(resultGson.get("data"))) {
                            JsonObject dataGson = GsonUtils.structureGson(resultGson.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataGson.get("feedBackMode"))) {
                                String feedBackModeGson = dataGson.get("feedBackMode").toString();
                                feedBackModel = GsonUtils.stringToObject(feedBackModeGson, FeedBackModel.class);
                            }
                            // Runs even when "feedBackMode" is absent, in which case it reuses the
                            // previous model or does nothing.
                            initDetailViews();
                        }
                        // Replies load only after the detail request returns code "1", even when
                        // its data is empty.
                        httpRequest(1);
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (flag == 1) {
            paramsMap.clear();
            paramsMap.put("feedBackId", feedBackId);

            HttpClient.obtain(context, Constant.OPINION_ADVICE_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject resultGson = GsonUtils.structureGson(json);
                    if (resultGson.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(resultGson.get("data"))) {
                            JsonObject dataGson = GsonUtils.structureGson(resultGson.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataGson.get("messageDeatilModel"))) {
                                String messageDeatilModelGson = dataGson.get("messageDeatilModel").toString();
                                // When the key is missing, the previous list stays, but the
                                // adapter is refreshed anyway.
                                messageDeatilModelList = GsonUtils.jsonToArrayList(messageDeatilModelGson, MessageDeatilModel.class);
                            }
                            setListAdapter();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (flag == 2) {
            paramsMap.clear();
            // jsonStrMap is not cleared; only these two keys are overwritten. The message is
            // trimmed the same way onClick validated it.
            jsonStrMap.put("feedBackId", feedBackId);
            jsonStrMap.put("message", messageEt.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.OPINION_ADVICE_SEND_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject resultGson = GsonUtils.structureGson(json);
                    if (resultGson.get("code").getAsString().equals("1")) {
                        if (resultGson.get("message") != null) {
                            String message = resultGson.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        // The input is cleared only on success, so a failed send keeps the text
                        // for a retry.
                        messageEt.setText("");
                        httpRequest(1);
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (flag == 3) {
            paramsMap.clear();
            paramsMap.put("adviceMessageId", selectModel.getAdviceMessageId());
            HttpClient.obtain(context, Constant.OPINION_ADVICE_DELETE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject resultGson = GsonUtils.structureGson(json);
                    if (resultGson.get("code").getAsString().equals("1")) {
                        if (resultGson.get("message") != null) {
                            String message = resultGson.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        // Reloads the thread so the deleted reply disappears from the list.
                        httpRequest(1);
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }
}

/*
 * Shows the discussion comments for one form data record and lets the user post or delete comments
 * on it. The record is identified by the formId and dataId intent extras. httpRequest picks a
 * request by number: 0 loads the list, 1 posts the typed message, and 2 deletes the comment in
 * selectModel. Each request builds its parameters in the inherited jsonStrMap and paramsMap maps.
 * A reply is acted on only when its "code" is "1". After a successful post or delete, the list is
 * emptied and redrawn, and then request 0 reloads it, so the screen always ends up showing the
 * server's list.
 */
package com.calleto.androidcssrdp.activity.application;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.application.FormDataDiscussDetailListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FormDataDiscussModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class FormDataDiscussActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener {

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

    /**
     * Read from the intent in initViews and sent with every load and post request; set before the
     * first httpRequest(0) call.
     */
    private String formId;
    private String dataId;
    private CustomAlertDialog.Builder customDialogBuilder;
    private FormDataDiscussDetailListAdapter formDataDiscussDetailListAdapter;
    /**
     * The row whose delete icon was tapped last; request 2 reads its formDataDiscussId, so it must
     * be set before httpRequest(2) runs.
     */
    private FormDataDiscussModel selectModel;
    /**
     * Backs the list view through the adapter. A successful load replaces it with a new list, and
     * a successful post or delete clears it.
     */
    private List<FormDataDiscussModel> formDataDiscussModelList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_form_discuss;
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
        // The default title is kept unless the intent carries a non-null "titleName" extra.
        String label = "评论详情";
        if (getIntent().getStringExtra("titleName") != null) {
            label = getIntent().getStringExtra("titleName");
        }
        titleBarNameTv.setText(label);
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.GONE);

        sendIv.setOnClickListener(this);

        formId = getIntent().getStringExtra("formId");
        dataId = getIntent().getStringExtra("dataId");
        // The ids are read first because request 0 puts them into jsonStrMap.
        httpRequest(0);


        Utils.controlKeyboardLayout(rootLayout,replyLayout);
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
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 点击发送评论的按钮
            case R.id.send_iv:
                // The text is trimmed before the check, so input of only spaces (e.g. "   ") shows
                // the toast and sends nothing.
                if(Utils.stringIsEmpty(messageEt.getText().toString().trim())){
                    CustomToast.INSTANCE.showToast(context, "请先输入您的评论");
                } else {
                    httpRequest(1);
                }
                break;
        }
    }
    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        // The position indexes the same list last given to the adapter, so the model matches the
        // tapped row.
        selectModel = formDataDiscussModelList.get(position);
        switch (view.getId()) {
            // 评论的删除事件
            case R.id.other_reply_delete_iv:
                httpRequest(2);
                break;
        }
    }

    /**
     * 展示评论列表
     */
    private void setListAdapter() {
        // The first call creates the adapter and attaches it to the list view. Later calls pass
        // the list in again, because a load may have replaced the field with a new list object,
        // and then tell the view to redraw.
        if (formDataDiscussDetailListAdapter == null) {
            formDataDiscussDetailListAdapter = new FormDataDiscussDetailListAdapter(context);
            formDataDiscussDetailListAdapter.setData(formDataDiscussModelList);
            formDataDiscussDetailListAdapter.setOnItemChildClickListener(this);
            replyLv.setAdapter(formDataDiscussDetailListAdapter);
        } else {
            formDataDiscussDetailListAdapter.setData(formDataDiscussModelList);
            formDataDiscussDetailListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void httpRequest(int number) {
        super.httpRequest(number);

        if (number == 0) {
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            // Both ids go to the server as one JSON string under the single "jsonStr" parameter.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient httpClient = HttpClient.obtain(context, Constant.FORM_DATA_DISCUSS_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String body) {
                    JsonObject json = GsonUtils.structureGson(body);
                    String code = json.get("code").getAsString();
                    // Any code other than "1" is ignored without a message, because onFinish does
                    // nothing.
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(json.get("data"))) {
                            JsonObject jsonObject = GsonUtils.structureGson(json.get("data").toString());
                            // If the reply has no list, the previous list is kept, but the adapter
                            // is still refreshed.
                            if(!Utils.jsonElementIsEmpty(jsonObject.get("formDataDiscussModelList"))){
                                String formDataDiscussModelListJsonStr = jsonObject.get("formDataDiscussModelList").toString();
                                formDataDiscussModelList = (List<FormDataDiscussModel>) GsonUtils.jsonToArrayList(formDataDiscussModelListJsonStr,FormDataDiscussModel.class);
                            }
                            setListAdapter();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            });
            httpClient.sendPost(0,true);
        }

        // 评论发送请求
        if (number==1){
            // paramsMap is emptied first so that a key left by an earlier request, such as
            // formDataDiscussId from a delete, is not posted with the comment.
            paramsMap.clear();
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            // The same trimmed text that passed the empty check in onClick is sent.
            jsonStrMap.put("message", messageEt.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient httpClient = HttpClient.obtain(context, Constant.FORM_DATA_DISCUSS_SEND_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String body) {
                    JsonObject json = GsonUtils.structureGson(body);
                    String code = json.get("code").getAsString();
                    if (code.equals("1")) {
                        if (json.get("message") != null) {
                            String message = json.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        // The input box is cleared only after the server accepts the comment, so a
                        // failed post keeps the text for another try.
                        messageEt.setText("");
                        // The list is emptied and redrawn before the reload, so the view stays
                        // blank until request 0 fills it again.
                        formDataDiscussModelList.clear();
                        setListAdapter();
                        // 再次获取评论和的相关信息
                        httpRequest(0);
                    }
                }

                @Override
                public void onFinish() {

                }
            });
            httpClient.sendPost(0,true);
        }

        // 评论的删除事件
        if(number==2){
            paramsMap.clear();
            // The delete request sends only the comment id as a plain parameter, not wrapped in
            // "jsonStr".
            paramsMap.put("formDataDiscussId", selectModel.getFormDataDiscussId());
            HttpClient httpClient = HttpClient.obtain(context, Constant.FORM_DATA_DISCUSS_DELETE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String body) {

                    JsonObject json = GsonUtils.structureGson(body);
                    String code = json.get("code").getAsString();
                    if(code.equals("1")){
                        if (json.get("message") != null) {
                            String message = json.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        // The same clear, redraw and reload steps as after a post, so the deleted
                        // row disappears once the new list arrives.
                        formDataDiscussModelList.clear();
                        setListAdapter();
                        // 再次获取评论和的相关信息
                        httpRequest(0);
                    }
                }

                @Override
                public void onFinish() {

                }
            });
            httpClient.sendPost(0,true);
        }
    }
}

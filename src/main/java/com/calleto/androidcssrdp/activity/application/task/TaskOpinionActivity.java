/*
 * Loads a task's approval opinions through two chained requests and draws them as a timeline.
 * Request 0 takes the first entry of taskFormList and fills in dataId and detailUrl, and formId
 * too when the extra was empty. It then starts request 1, which sends formId, dataId and
 * taskApplyId to detailUrl and keeps only the opinions of type "1". showOpinions rebuilds every
 * row from opinionList each time it runs, hiding the end dividers and any empty fields.
 */
package com.calleto.androidcssrdp.activity.application.task;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.application.task.TaskOpinionAttachGridAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ApprovalOpinionModel;
import com.calleto.androidcssrdp.entity.TaskFormModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * "查看审批意见" of a task (extras taskApplyModelId, formId): the approval opinions given so far,
 * oldest first, each with its link, approver, date, result, submit count, text and attachments.
 * The task's record is found with TASK_BUSSINESS_INIT_URL (taskFormList: billId, billUrl), then
 * the record's detail (PRIVATE_URL + billUrl, as the task lists open it) gives opinionlist, of
 * which the entries of type "1" are the approval opinions.
 */
public class TaskOpinionActivity extends BaseActivity {
    private LinearLayout opinionLayout;
    private TextView emptyTv;

    private String taskApplyId;
    private String formId;
    /**
     * Request 0 sets dataId and detailUrl and request 1 reads them, so request 1 must never run
     * before request 0 has succeeded.
     */
    private String dataId;
    private String detailUrl;
    private List<ApprovalOpinionModel> opinionList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_task_opinion;
    }

    @Override
    public void initViews() {
        titleBarNameTv.setText("审批意见");
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        opinionLayout = findViewById(R.id.opinion_layout);
        emptyTv = findViewById(R.id.empty_tv);
        // The empty text stays hidden until showOpinions decides, so a failed request shows
        // neither rows nor the empty text.
        emptyTv.setVisibility(View.GONE);

        taskApplyId = getIntent().getStringExtra("taskApplyModelId");
        formId = getIntent().getStringExtra("formId");
        httpRequest(0);
    }

    @Override
    public void onRightTvClick() {
    }

    private void showOpinions() {
        // Rows are removed first, so a repeated call does not draw them twice.
        opinionLayout.removeAllViews();
        emptyTv.setVisibility(opinionList.isEmpty() ? View.VISIBLE : View.GONE);
        for (int i = 0; i < opinionList.size(); i++) {
            ApprovalOpinionModel model = opinionList.get(i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_activity_form_detail_opinion_listview1, opinionLayout, false);
            // The first row hides its top divider and the last row hides its bottom dividers; a
            // single row hides all three. INVISIBLE keeps each divider's space, so the rows stay
            // aligned.
            row.findViewById(R.id.top_divider_view).setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            int bottom = i == opinionList.size() - 1 ? View.INVISIBLE : View.VISIBLE;
            row.findViewById(R.id.bottom_divider_view1).setVisibility(bottom);
            row.findViewById(R.id.bottom_divider_view2).setVisibility(bottom);

            ((TextView) row.findViewById(R.id.approve_link_name_tv)).setText(model.getApprovalLinkName());
            ((TextView) row.findViewById(R.id.approve_date_tv)).setText(model.getApprovalDate());
            TextView rangeNameTv = row.findViewById(R.id.range_name_tv);
            TextView userNameTv = row.findViewById(R.id.approval_user_name_tv);
            // The range name and the user name are both shown only when both are non-empty. If
            // either is empty, both are hidden.
            boolean hasUser = !Utils.stringIsEmpty(model.getRangeName()) && !Utils.stringIsEmpty(model.getApprovalUserName());
            rangeNameTv.setVisibility(hasUser ? View.VISIBLE : View.GONE);
            userNameTv.setVisibility(hasUser ? View.VISIBLE : View.GONE);
            rangeNameTv.setText(model.getRangeName());
            userNameTv.setText(model.getApprovalUserName());

            TextView resultTv = row.findViewById(R.id.approve_result_tv);
            // A result of "-1" counts as no result: the view is hidden and its text cleared.
            boolean hasResult = !Utils.stringIsEmpty(model.getApprovalResult()) && !model.getApprovalResult().equals("-1");
            resultTv.setVisibility(hasResult ? View.VISIBLE : View.GONE);
            resultTv.setText(hasResult ? model.getApprovalResult() : "");

            TextView submitCountTv = row.findViewById(R.id.submit_count_tv);
            // The count is shown only when present. For example, "3" is shown as (第3次提交）.
            submitCountTv.setVisibility(Utils.stringIsEmpty(model.getSubmitCount()) ? View.GONE : View.VISIBLE);
            submitCountTv.setText("(第" + model.getSubmitCount() + "次提交）");

            TextView contentTv = row.findViewById(R.id.approve_content_tv);
            contentTv.setVisibility(Utils.stringIsEmpty(model.getContent()) ? View.GONE : View.VISIBLE);
            contentTv.setText(model.getContent());

            GridView attachGv = row.findViewById(R.id.attach_gv);
            // The attachment grid is shown only for a non-empty list, and each row gets its own
            // adapter.
            if (Utils.listIsEmpty(model.getList())) {
                attachGv.setVisibility(View.GONE);
            } else {
                attachGv.setVisibility(View.VISIBLE);
                attachGv.setAdapter(new TaskOpinionAttachGridAdapter(context, model.getList()));
            }
            opinionLayout.addView(row);
        }
    }

    /**
     * 0 finds the task's record, 1 loads the record's opinions.
     */
    @Override
    public void httpRequest(int what) {
        super.httpRequest(what);
        if (what == 0) {
            // In request 0, taskApplyId is sent as a plain parameter, not inside jsonStr.
            paramsMap.clear();
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(context, Constant.TASK_BUSSINESS_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // A failed code or missing data returns without drawing anything, so the empty
                    // text stays hidden.
                    if (!jsonObject.get("code").getAsString().equals("1") || Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        return;
                    }
                    JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                    // A task with no forms draws the empty state, because opinionList is still
                    // empty at this point.
                    if (Utils.jsonElementIsEmpty(dataObject.get("taskFormList"))) {
                        showOpinions();
                        return;
                    }
                    List<TaskFormModel> taskFormList = GsonUtils.jsonToArrayList(dataObject.get("taskFormList").toString(), TaskFormModel.class);
                    if (Utils.listIsEmpty(taskFormList)) {
                        showOpinions();
                        return;
                    }
                    // Only the first form is used. An intent formId that is not empty takes
                    // precedence over the form's bill type.
                    TaskFormModel taskFormModel = taskFormList.get(0);
                    if (Utils.stringIsEmpty(formId)) {
                        formId = taskFormModel.getBillType();
                    }
                    dataId = taskFormModel.getBillId();
                    detailUrl = Constant.PRIVATE_URL + Utils.subStringLast(taskFormModel.getBillUrl());
                    // Request 1 starts only from here, once dataId and detailUrl are set.
                    httpRequest(1);
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        if (what == 1) {
            paramsMap.clear();
            // jsonStrMap is cleared so that only these three keys are sent.
            jsonStrMap.clear();
            jsonStrMap.put("formId", formId);
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("taskApplyId", taskApplyId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, detailUrl, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (!jsonObject.get("code").getAsString().equals("1")) {
                        return;
                    }
                    // The list is cleared only after a successful code, so a failed reload keeps
                    // the opinions already on screen.
                    opinionList.clear();
                    if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(dataObject.get("opinionlist"))) {
                            List<ApprovalOpinionModel> all = GsonUtils.jsonToArrayList(dataObject.get("opinionlist").toString(), ApprovalOpinionModel.class);
                            for (ApprovalOpinionModel model : all) {
                                // Comparing with "1".equals also skips entries whose type is null.
                                if ("1".equals(model.getType())) {
                                    opinionList.add(model);
                                }
                            }
                        }
                    }
                    showOpinions();
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }
}

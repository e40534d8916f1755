/*
 * Shows, for each approval link in counterSetList, a multi-select list of its users, and turns the
 * choices into the form payload before the form is saved, updated, temp-saved or submitted.
 * initViews reads the form state from the intent, and initFlowInfo builds one ElementModel per
 * link, which FormUtils1 renders into rootLayout. doSave reads each element's selection back into
 * that link's right and left lists and serializes both lists into jsonStrMap. It then returns the
 * lists to the caller, or hands off to httpRequest. httpRequest picks the endpoint by type: 0
 * save, 1 update, 5 task submit, 9 temporary save; a save or update that yields a taskApplyId
 * leads to a prompt to submit.
 */
package com.calleto.androidcssrdp.activity.application;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ApprovalLinkModel;
import com.calleto.androidcssrdp.entity.CommModel;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.SelectDirectionModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.entity.SingleApprovalUserSetModel;
import com.calleto.androidcssrdp.utils.FileUtils;
import com.calleto.androidcssrdp.utils.FormUtils1;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.OnTouchScrollView;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 校验流程
 */

public class FlowCheckActivity extends BaseActivity implements View.OnClickListener {

    //控件
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.scrollview)
    OnTouchScrollView scrollview;
    @BindView(R.id.save_tv)
    TextView saveTv;

    private List<ApprovalLinkModel> judgeList = new ArrayList<ApprovalLinkModel>(); //判断节点集合
    private List<SelectDirectionModel> routeDirectionList = new ArrayList<SelectDirectionModel>(); //根据条件直接选择流转方向集合
    private List<ApprovalLinkModel> globalAndChildVarList = new ArrayList<ApprovalLinkModel>(); //修改全局/子流程变量集合
    /**
     * Comes in through the intent, is serialized into jsonStrMap by doSave, and is handed back
     * unchanged in the back result.
     */
    private List<ApprovalLinkModel> timerScriptEndList = new ArrayList<ApprovalLinkModel>();
    /**
     * One entry per approval link; initFlowInfo attaches an ElementModel to each entry, and doSave
     * reads the selection from it, so doSave relies on initFlowInfo having run.
     */
    private List<SingleApprovalUserSetModel> counterSetList = new ArrayList<SingleApprovalUserSetModel>(); //多选框集合
    private List counterIdlist = new ArrayList();
    /**
     * Replaced in initViews by the map from the intent; its keys plus the serialized lists become
     * the jsonStr request parameter.
     */
    private Map<String, Object> jsonStrMap = new HashMap<String, Object>();
    //递归工具类
    private FormUtils1 formUtils;
    //表单模板
    private FormMethod formMethod;
    //表单id
    private String formId;
    //启动标识
    private int moduleFlag = 0;
    //文件信息集合
    public Map<String, Object> fileMap = new HashMap<String, Object>();
    //流转回参任务Id
    private String taskApplyId = "";
    //静态activity对象
    public static FlowCheckActivity flowCheckActivity = null;

    /**
     * Returns the instance stored by initViews, or null if no instance has reached initViews; the
     * field is only assigned there.
     */
    public static FlowCheckActivity getActivity() {
        return flowCheckActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_flow_check;
    }

    /**
     * The intent reads and the creation of formUtils must both happen before initFlowInfo, because
     * that method builds its widgets from counterSetList through formUtils.
     */
    @Override
    public void initViews() {
        //初始化暂存
        rightTv.setText("暂存");
        rightIv.setVisibility(View.GONE);
        // Makes this instance reachable through getActivity.
        flowCheckActivity = this;
        titleBarNameTv.setText("校验流程");
        saveTv.setText("保存");
        saveTv.setOnClickListener(this);
        // The cast requires the button background to be a GradientDrawable; it is then tinted with
        // the theme colour.
        GradientDrawable drawable = (GradientDrawable) saveTv.getBackground();
        drawable.setColor(Color.parseColor(Constant.theme.themeColor));

        // Each extra replaces the field's initial empty collection; a missing extra leaves the
        // field null.
        counterSetList = (List<SingleApprovalUserSetModel>) getIntent().getSerializableExtra("counterSetList");
        timerScriptEndList = (List<ApprovalLinkModel>) getIntent().getSerializableExtra("timerScriptEndList");

        formMethod = (FormMethod) getIntent().getSerializableExtra("formMethod");
        jsonStrMap = (Map<String, Object>) getIntent().getSerializableExtra("jsonStrMap");
        formId = getIntent().getStringExtra("formId");
        // Defaults to 0 when absent; doSave sends 0 and 2 to the save request and any other value
        // to the update request.
        moduleFlag = getIntent().getIntExtra("moduleFlag", 0);
        fileMap = (Map<String, Object>) getIntent().getSerializableExtra("fileMap");

        // Sends the title bar's back button to onClick, so going back returns the edited lists
        // instead of only closing.
        backTv.setOnClickListener(this);
        formUtils = new FormUtils1(context, rootLayout);

        //初始化流程弹框
        initFlowInfo();
        //保存按钮可用
        enableSaveTv(true);

    }

    //保存按钮可用或不可用
    private void enableSaveTv(boolean isCanClick) {
        // Disabling both blocks taps and greys the button with c_999999; in the save and update
        // requests, a non-"1" code and onError both re-enable it.
        if (isCanClick) {
            saveTv.setClickable(true);
            GradientDrawable drawable = (GradientDrawable) saveTv.getBackground();
            drawable.setColor(Color.parseColor(Constant.theme.themeColor));
        } else {
            saveTv.setClickable(false);
            GradientDrawable drawable = (GradientDrawable) saveTv.getBackground();
            drawable.setColor(context.getResources().getColor(R.color.c_999999));
        }
    }

    /**
     * Left empty; the right icon is hidden in initViews.
     */
    @Override
    public void onRightIvClick() {

    }

    /**
     * Temporary save: greys the text button to block repeat taps, collects the selections without
     * submitting, then posts type 9, whose onFinish re-enables the button.
     */
    @Override
    public void onRightTvClick() {
        enableTempSaveTv(false);
        doSave(false);
        httpRequest(9);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv:  //返回
                // Only collects the selections into counterSetList, with no request; the caller
                // gets both lists back with RESULT_OK.
                doSave(false);
                Intent intent = new Intent();
                intent.putExtra("counterSetList", (Serializable) counterSetList);
                intent.putExtra("timerScriptEndList", (Serializable) timerScriptEndList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.save_tv:  //保存
                // Disabled before the request, so a second tap cannot send a second save while the
                // first is pending.
                enableSaveTv(false);
                doSave(true);
                break;
        }
    }

    /**
     * Builds one multi-select element per entry and stores it on the entry as well as rendering
     * it, so doSave can later read the user's choice from that element's dataValue.
     */
    private void initFlowInfo() {
        List<ElementModel> elementModels = new ArrayList<ElementModel>();
        if (!Utils.listIsEmpty(counterSetList)) {
            for (SingleApprovalUserSetModel singleModel : counterSetList) {
                ElementModel elementModel = new ElementModel();
                elementModel.setType("5");
                elementModel.setIsEdit("0");
                elementModel.setIsVisible("0");
                elementModel.setDefaultType("0");
                elementModel.setId(singleModel.getApprovalLinkId());
                // The label uses the main-flow link name when a main-flow link id exists,
                // otherwise the 主流程 prefix; for example, main link A and approval link B give
                // "A-B".
                if (!Utils.stringIsEmpty(singleModel.getMainFlowLinkId())) {
                    elementModel.setElementCnName(singleModel.getMainFlowLinkName() + "-" + singleModel.getApprovalLinkName());
                } else {
                    elementModel.setElementCnName("主流程" + "-" + singleModel.getApprovalLinkName());
                }
                List<OptionValueModel> optionValues = new ArrayList<OptionValueModel>();
                // Right-list users are added unchecked and left-list users checked, so the options
                // run right list first, then left list.
                for (CommModel commModel : singleModel.getRightlist()) {
                    OptionValueModel optionValueModel = new OptionValueModel();
                    optionValueModel.setIsChecked("0");
                    optionValueModel.setDeliverValue(commModel.getId());
                    optionValueModel.setShowValue(commModel.getName());
                    optionValues.add(optionValueModel);
                }
                for (CommModel commModel : singleModel.getLeftlist()) {
                    OptionValueModel optionValueModel = new OptionValueModel();
                    optionValueModel.setIsChecked("1");
                    optionValueModel.setDeliverValue(commModel.getId());
                    optionValueModel.setShowValue(commModel.getName());
                    optionValues.add(optionValueModel);
                }
                elementModel.setOptionValue(optionValues);
                singleModel.setElementModel(elementModel);
                elementModels.add(elementModel);
                //初始化流程显示
                formUtils.initMultiSelect(elementModel);
            }
        }
    }

    /**
     * 保存
     */
    private void doSave(boolean isSubmit) {
        //先遍历流程弹框选择数据
        if (!Utils.listIsEmpty(counterSetList)) {
            // Rebuilds both lists: an option whose deliverValue equals the id of a ShowModel in
            // dataValue goes to the right list, and every other option goes to the left list. For
            // example, options u1, u2, u3 with dataValue [u2] give right [u2] and left [u1, u3].
            for (SingleApprovalUserSetModel singleModel : counterSetList) {
                List<CommModel> rightList = new ArrayList<CommModel>();
                List<CommModel> leftList = new ArrayList<CommModel>();
                ElementModel elementModel = singleModel.getElementModel();
                // When dataValue is null, is not a List, or there are no options, both lists are
                // set empty below, which drops the entry's earlier users.
                if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
                    List<ShowModel> showModels = (List<ShowModel>) elementModel.getDataValue();
                    if (!Utils.listIsEmpty(elementModel.getOptionValue())) {
                        for (OptionValueModel optionValueModel : elementModel.getOptionValue()) {
                            boolean isSelectExist = false;
                            // Each matching ShowModel adds its own copy, so an id repeated in
                            // dataValue puts that option in the right list more than once.
                            for (ShowModel showModel : showModels) {
                                if (showModel.getId().equals(optionValueModel.getDeliverValue())) {
                                    isSelectExist = true;
                                    CommModel commModel = new CommModel();
                                    commModel.setId(optionValueModel.getDeliverValue());
                                    commModel.setName(optionValueModel.getShowValue());
                                    rightList.add(commModel);
                                }
                            }
                            if (!isSelectExist) {
                                CommModel commModel = new CommModel();
                                commModel.setId(optionValueModel.getDeliverValue());
                                commModel.setName(optionValueModel.getShowValue());
                                leftList.add(commModel);
                            }
                        }
                    }
                }
                singleModel.setRightlist(rightList);
                singleModel.setLeftlist(leftList);
            }
        }

        // Both lists are stored as JSON strings inside jsonStrMap, and httpRequest serializes
        // jsonStrMap again as jsonStr.
        jsonStrMap.put("counterSetList", GsonUtils.objectToString(counterSetList));
        jsonStrMap.put("timerScriptEndList", GsonUtils.objectToString(timerScriptEndList));

        //存放文件信息
        paramsMap.putAll(fileMap);

        // Without isSubmit, only the local lists and maps are updated; back and temporary save
        // rely on this.
        if (isSubmit) {
            //moduleFlag 为 0 或 2 时走保存接口，否则走修改接口
            if (moduleFlag == 0 || moduleFlag == 2) {
                httpRequest(0);
            } else {
                httpRequest(1);
            }
        }
    }

    /**
     * Confirm sends httpType. Cancel leaves the saved record unsubmitted, sets formRefreshFlag,
     * and closes this screen along with any open FormAddActivity and FormDetailActivity.
     */
    private void doConfirmDialog(final int httpType, String message) {
        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        FlowCheckActivity.this.httpRequest(httpType);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // formRefreshFlag is set on every path here that closes this screen after a
                // successful server write.
                Constant.formRefreshFlag = true;
                FlowCheckActivity.this.finish();
                if (FormAddActivity.getActivity() != null) {
                    FormAddActivity.getActivity().finish();
                }
                if (FormDetailActivity.getActivity() != null) {
                    FormDetailActivity.getActivity().finish();
                }
            }
        })
                .create().show();
    }

    /**
     * Same pattern as enableSaveTv, but it changes only the text colour: white when enabled,
     * c_999999 when disabled.
     */
    private void enableTempSaveTv(boolean isCanClick) {
        if (isCanClick) {
            rightTv.setClickable(true);
            rightTv.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            rightTv.setClickable(false);
            rightTv.setTextColor(context.getResources().getColor(R.color.c_999999));
        }
    }

    /**
     * Dispatches by type; each branch adds its own keys to the inherited paramsMap, which already
     * holds the fileMap entries that doSave put in.
     */
    @Override
    public void httpRequest(int httpType) {
        super.httpRequest(httpType);
        if (httpType == 0) {
            // Only the save path adds formId into the JSON payload; the operation is formId plus
            // ".save", for example "f1.save" when formId is "f1".
            jsonStrMap.put("formId", formId);
            paramsMap.put("operation", formId + ".save");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient.obtain(this, formMethod.getSaveURL(), paramsMap, new HttpClient.HttpAllCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject object = GsonUtils.structureGson(json);
                    // A code of "1" means success; any other code re-enables the save button so
                    // the user can try again.
                    if (object.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(object.get("data"))) {
                            JsonObject dataJson = GsonUtils.structureGson(object.get("data").toString());
                            // If data is empty or has no taskApplyId, taskApplyId keeps its
                            // earlier value, and any non-empty value leads to the submit prompt
                            // below.
                            if (dataJson.get("taskApplyId") != null) {
                                taskApplyId = dataJson.get("taskApplyId").getAsString();
                            }
                        }
                        if (!Utils.stringIsEmpty(taskApplyId)) {
                            // 5 is the submit type handled further down; the save button stays
                            // disabled while the prompt is open.
                            doConfirmDialog(5, "是否需要提交该任务?");
                        } else {
                            if (object.get("message") != null) {
                                String cnMessage = object.get("message").getAsString();
                                CustomToast.INSTANCE.showToast(context, cnMessage);
                            }
                            Constant.formRefreshFlag = true;
                            FileUtils.deleteVideo(fileMap);
                            // Closes this screen and any open form screens, so the whole form flow
                            // ends together.
                            FlowCheckActivity.this.finish();
                            if (FormAddActivity.getActivity() != null) {
                                FormAddActivity.getActivity().finish();
                            }
                            if (FormDetailActivity.getActivity() != null) {
                                FormDetailActivity.getActivity().finish();
                            }
                        }
                    } else {
                        //保存按钮可用
                        enableSaveTv(true);
                    }
                }

                @Override
                public void onError() {
                    //保存按钮可用
                    enableSaveTv(true);
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        // Handled like the save, but posts to the update URL with operation formId plus ".update"
        // and does not add formId to jsonStrMap.
        if (httpType == 1) {
            paramsMap.put("operation", formId + ".update");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient.obtain(this, formMethod.getUpdateURL(), paramsMap, new HttpClient.HttpAllCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject object = GsonUtils.structureGson(json);
                    // The same success rule as the save: code "1", then a taskApplyId decides
                    // between the submit prompt and closing.
                    if (object.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(object.get("data"))) {
                            JsonObject dataJson = GsonUtils.structureGson(object.get("data").toString());
                            if (dataJson.get("taskApplyId") != null) {
                                taskApplyId = dataJson.get("taskApplyId").getAsString();
                            }
                        }
                        if (!Utils.stringIsEmpty(taskApplyId)) {
                            doConfirmDialog(5, "是否需要提交该任务?");
                        } else {
                            if (object.get("message") != null) {
                                String cnMessage = object.get("message").getAsString();
                                CustomToast.INSTANCE.showToast(context, cnMessage);
                            }
                            Constant.formRefreshFlag = true;
                            FileUtils.deleteVideo(fileMap);
                            FlowCheckActivity.this.finish();
                            if (FormAddActivity.getActivity() != null) {
                                FormAddActivity.getActivity().finish();
                            }
                            if (FormDetailActivity.getActivity() != null) {
                                FormDetailActivity.getActivity().finish();
                            }
                        }
                    } else {
                        //保存按钮可用
                        enableSaveTv(true);
                    }
                }

                @Override
                public void onError() {
                    //保存按钮可用
                    enableSaveTv(true);
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }

        // Submits the task id taken from the earlier save or update response; doConfirmDialog only
        // reaches this branch after that id was set.
        if (httpType == 5) {
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(this, Constant.TASK_SUBMIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject object = GsonUtils.structureGson(json);
                    // A message is shown only when code is "1" and a message field is present;
                    // closing the screens is left to onFinish.
                    if (object.get("code").getAsString().equals("1")) {
                        if (object.get("message") != null) {
                            String cnMessage = object.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, cnMessage);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // onFinish sets the refresh flag and closes this screen and any open form
                    // screens; it does not check the response code.
                    Constant.formRefreshFlag = true;
                    if (FormDetailActivity.getActivity() != null) {
                        FormDetailActivity.getActivity().finish();
                    }
                    if (FormAddActivity.getActivity() != null) {
                        FormAddActivity.getActivity().finish();
                    }
                    FlowCheckActivity.this.finish();
                }
            }).sendPost(0, true);
        }

        // Temporary save sends formId as a request parameter rather than inside jsonStr, and
        // closes the screens only when code is "1".
        if (httpType == 9) {
            paramsMap.put("operation", formId + ".save");
            paramsMap.put("formId", formId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(this, Constant.FORM_TEMP_SAVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject object = GsonUtils.structureGson(json);
                    if (object.get("code").getAsString().equals("1")) {
                        FileUtils.deleteVideo(fileMap);
                        Constant.formRefreshFlag = true;
                        if (FormDetailActivity.getActivity() != null) {
                            FormDetailActivity.getActivity().finish();
                        }
                        if (FormAddActivity.getActivity() != null) {
                            FormAddActivity.getActivity().finish();
                        }
                        FlowCheckActivity.this.finish();
                    }
                }

                @Override
                public void onFinish() {
                    // Re-enables the temp-save text that onRightTvClick disabled, so the user can
                    // retry after a failed temporary save.
                    enableTempSaveTv(true);
                }
            }).sendPost(0, true);
        }

    }
}

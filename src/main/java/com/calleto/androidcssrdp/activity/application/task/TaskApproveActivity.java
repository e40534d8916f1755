/*
 * Runs the approval screen for one task application. On start it builds a fixed opinion box and
 * attachment picker, then posts to the approve-init endpoint; the reply fills the link, variable
 * and countersign fields and decides which of the three buttons appear. A click writes the result
 * and next-link keys into the inherited jsonStrMap. doSave then copies user input from the
 * generated ElementModels back into the reply models and serializes everything into paramsMap.
 * Agree and disagree post that to the approve endpoint, while update-then-agree passes both maps
 * to FormAddActivity instead.
 */
package com.calleto.androidcssrdp.activity.application.task;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ApprovalLinkModel;
import com.calleto.androidcssrdp.entity.CommModel;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.Operation;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.SelectOperationModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.entity.SingleApprovalUserSetModel;
import com.calleto.androidcssrdp.entity.TimerCnEnModel;
import com.calleto.androidcssrdp.utils.FormUtils1;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayout;
import com.calleto.androidcssrdp.weight.multiInput.MultiInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectInnerRelativeLayout;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectLinearLayout;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务审批
 */
public class TaskApproveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both come from the launching Intent; formId is sent to the init endpoint, and both are
     * forwarded to FormAddActivity on update-then-agree.
     */
    private String formId;
    private String dataId;
    private String taskApplyId;//任务申请id
    /**
     * Set only when the init reply has a currentLinkId key, so it stays null otherwise; doSave
     * sends it back as currentLinkId.
     */
    private String currentLinkId;//当前环节id

    /**
     * Each of these three models stays null unless the init reply carries its key; initLayout
     * hides the matching button while it is null.
     */
    private ApprovalLinkModel agreeApprovalLinkModel;//同意的环节地址
    private ApprovalLinkModel disAgreeApprovalLinkModel;//不同意的环节地址
    private SelectOperationModel updateAgreeSelectOperationModel;//更新后同意回调
    /**
     * Replaced wholesale by the init reply; initLayout then inserts a "不跳转" entry with an empty id
     * at index 0 of this same list, so doSave later searches that entry too.
     */
    private List<ApprovalLinkModel> nextLinksList = new ArrayList<>();//审批后的下一环节
    /**
     * initLayout attaches a generated ElementModel to each entry, and doSave reads the edited
     * value back through it before sending the list.
     */
    private ArrayList<TimerCnEnModel> variableList = new ArrayList<>();//回调取值变量
    /**
     * Each entry gets a multi-select ElementModel in initLayout, and doSave rebuilds its rightlist
     * from that element's selection.
     */
    private ArrayList<SingleApprovalUserSetModel> counterSetList = new ArrayList<>();//会签人员处理列表

    //=====================form表单
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;

    /**
     * These buttons start hidden in initViews and only become visible in initLayout, after the
     * init reply has loaded the models that their clicks read.
     */
    @BindView(R.id.agree_btn)
    Button agreeBtn;//同意
    @BindView(R.id.disagree_btn)
    Button disagreeBtn;//不同意
    @BindView(R.id.update_agree_btn)
    Button updateAgreeBtn;//更新数据后同意

    /**
     * Creates input views inside rootLayout from ElementModels; doSave reads each element's user
     * input from its dataValue.
     */
    private FormUtils1 formUtils;
    private ElementModel opinionEl;//审批意见
    /**
     * Created only when the init reply has next links, so it can stay null; doSave checks for that
     * before reading it.
     */
    private ElementModel jumpEl;//选择跳转到哪一步
    private ElementModel attachmentEl;//附件上传

    /**
     * Holds the instance whose initViews ran last, so other screens can reach it through
     * getActivity().
     */
    public static TaskApproveActivity taskApproveActivity;

    public static TaskApproveActivity getActivity() {
        return taskApproveActivity;
    }

    /**
     * Reads the Intent extras and builds the opinion and attachment fields before starting the
     * init request. doSave dereferences opinionEl and attachmentEl without null checks, so they
     * must exist before any click.
     */
    @Override
    public void initViews() {

        taskApproveActivity = this;
        // The inherited title-bar icon and text are hidden, which is why onRightTvClick and
        // onRightIvClick are left empty.
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        agreeBtn.setOnClickListener(this);
        disagreeBtn.setOnClickListener(this);
        updateAgreeBtn.setOnClickListener(this);

        agreeBtn.setVisibility(View.GONE);
        disagreeBtn.setVisibility(View.GONE);
        updateAgreeBtn.setVisibility(View.GONE);

        titleBarNameTv.setText(Operation.APPROVE.getName());

        // The extra key is "taskApplyModelId", not "taskApplyId"; a missing extra leaves the field
        // null and it is sent as such.
        taskApplyId = getIntent().getStringExtra("taskApplyModelId");
        formId = getIntent().getStringExtra("formId");
        dataId = getIntent().getStringExtra("dataId");

        //设置样式
        GradientDrawable gradientDrawable = (GradientDrawable) agreeBtn.getBackground();
        gradientDrawable.setColor(Color.parseColor(Constant.theme.themeColor));

        formUtils = new FormUtils1(context, rootLayout);

        // doSave sends this element's dataValue as the "opinion" string by concatenating it with
        // "", so a null dataValue is sent as the text "null".
        opinionEl = new ElementModel();
        opinionEl.setElementCnName("审批意见");
        opinionEl.setElementEnName("star_opinion");
        opinionEl.setDescribe("请输入审批意见");
        opinionEl.setId("star_opinion");
        opinionEl.setIsEdit("0");
        opinionEl.setIsUpdateScan("0");
        opinionEl.setIsVisible("0");
        opinionEl.setModuleFlag(0);
        opinionEl.setType("1");

        formUtils.initMultiInput(opinionEl);


        // doSave merges this element's getFileMap() entries into paramsMap for the approve post,
        // and update-then-agree forwards the same map to FormAddActivity.
        attachmentEl = new ElementModel();
        attachmentEl.setElementCnName("意见附件");
        attachmentEl.setElementEnName("star_attachment");
        attachmentEl.setId("star_attachment");
        attachmentEl.setDescribe("上传附件");
        attachmentEl.setIsEdit("0");
        attachmentEl.setIsVisible("0");
        attachmentEl.setModuleFlag(0);
        attachmentEl.setType("10");

        formUtils.initAttchment(attachmentEl);

        clearEdittextFocus();

        // Request type 0 is the init call; its success callback fills the models and then calls
        // initLayout.
        httpRequest(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Layout inflated for this screen; it must contain the four ids bound in
     * TaskApproveActivity_ViewBinding.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_task_approve;
    }

    /**
     * Each branch fills the result and next-link keys first, because doSave may overwrite the
     * next-link keys with a jump selection and then serializes the whole map. The order is
     * therefore keys, doSave, then send.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Agree: next-link keys come from agreeApprovalLinkModel, and doSave may replace them
            // if a jump target was picked.
            case R.id.agree_btn://同意

                jsonStrMap.put("result", "同意");

                jsonStrMap.put("nextLinkType", agreeApprovalLinkModel.getType());
                jsonStrMap.put("nextLinkId", agreeApprovalLinkModel.getApprovalLinkId());
                jsonStrMap.put("nextLinkName", agreeApprovalLinkModel.getApprovalLinkName());
                jsonStrMap.put("mainTaskLinkId", agreeApprovalLinkModel.getMainFlowLinkId());

                doSave();
                //审批
                httpRequest(1);

                break;
            // Disagree: the same steps using disAgreeApprovalLinkModel; because result is "不同意",
            // doSave skips the jump override, so these keys are always the ones sent.
            case R.id.disagree_btn://不同意

                jsonStrMap.put("result", "不同意");

                jsonStrMap.put("nextLinkType", disAgreeApprovalLinkModel.getType());
                jsonStrMap.put("nextLinkId", disAgreeApprovalLinkModel.getApprovalLinkId());
                jsonStrMap.put("nextLinkName", disAgreeApprovalLinkModel.getApprovalLinkName());
                jsonStrMap.put("mainTaskLinkId", disAgreeApprovalLinkModel.getMainFlowLinkId());

                doSave();

                //审批
                httpRequest(1);

                break;
            // Update-then-agree: result is the operation's own name, and next-link keys are set
            // only if an agree link exists. After doSave, nothing is posted here; FormAddActivity
            // receives moduleFlag 3, the ids, the attachment map and jsonStrMap.
            case R.id.update_agree_btn://更新后同意，打开添加页面

                if (updateAgreeSelectOperationModel != null) {
                    jsonStrMap.put("result", updateAgreeSelectOperationModel.getOperateCnName());
                    if (agreeApprovalLinkModel != null) {
                        jsonStrMap.put("nextLinkType", agreeApprovalLinkModel.getType());
                        jsonStrMap.put("nextLinkId", agreeApprovalLinkModel.getApprovalLinkId());
                        jsonStrMap.put("nextLinkName", agreeApprovalLinkModel.getApprovalLinkName());
                        jsonStrMap.put("mainTaskLinkId", agreeApprovalLinkModel.getMainFlowLinkId());
                    }
                    doSave();
                    Intent intent = new Intent(context, FormAddActivity.class);
                    intent.putExtra("moduleFlag", 3);
                    intent.putExtra("formId", formId);
                    intent.putExtra("dataId", dataId);
                    intent.putExtra("approveParamsFileMap", (Serializable) attachmentEl.getFileMap());
                    intent.putExtra("approveParamsMap", (Serializable) jsonStrMap);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Only delegates to the superclass; no result from FormAddActivity is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * 清空所有EditText的焦点
     */
    public void clearEdittextFocus() {

        // Visits only the direct children of rootLayout. Input wrappers clear their own EditText;
        // single-select wrappers are searched two levels down for EditText children. Views nested
        // deeper than that are not reached.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            if (rootLayout.getChildAt(i) instanceof AmountInputLinearLayout) {
                ((AmountInputLinearLayout) rootLayout.getChildAt(i)).getEditText().clearFocus();
            }
            if (rootLayout.getChildAt(i) instanceof SingleInputLinearLayout) {
                ((SingleInputLinearLayout) rootLayout.getChildAt(i)).getEditText().clearFocus();
            }
            if (rootLayout.getChildAt(i) instanceof MultiInputLinearLayout) {
                ((MultiInputLinearLayout) rootLayout.getChildAt(i)).getEditText().clearFocus();
            }
            if (rootLayout.getChildAt(i) instanceof AmountInputLinearLayout) {
                ((AmountInputLinearLayout) rootLayout.getChildAt(i)).getEditText().clearFocus();
            }


            if (rootLayout.getChildAt(i) instanceof SingleSelectLinearLayout) {
                SingleSelectLinearLayout singleSelectLinearLayout = (SingleSelectLinearLayout) rootLayout.getChildAt(i);
                for (int j = 0; j < singleSelectLinearLayout.getChildCount(); j++) {
                    if (singleSelectLinearLayout.getChildAt(j) instanceof SingleSelectInnerRelativeLayout) {
                        SingleSelectInnerRelativeLayout singleSelectInnerRelativeLayout = (SingleSelectInnerRelativeLayout) singleSelectLinearLayout.getChildAt(j);
                        if (singleSelectInnerRelativeLayout != null && singleSelectInnerRelativeLayout.getChildCount() > 0) {
                            for (int k = 0; k < singleSelectInnerRelativeLayout.getChildCount(); k++) {
                                if (singleSelectInnerRelativeLayout.getChildAt(k) instanceof EditText) {
                                    ((EditText) singleSelectInnerRelativeLayout.getChildAt(k)).clearFocus();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs from the init success callback, even when the reply code is not "1". In that case the
     * models keep their defaults, so all three buttons stay hidden and only the fixed fields
     * remain.
     */
    private void initLayout() {

        clearEdittextFocus();

        if (updateAgreeSelectOperationModel == null) {
            updateAgreeBtn.setVisibility(View.GONE);
        } else {
            updateAgreeBtn.setText(updateAgreeSelectOperationModel.getOperateCnName());
            updateAgreeBtn.setVisibility(View.VISIBLE);
        }

        if (agreeApprovalLinkModel == null) {
            agreeBtn.setVisibility(View.GONE);
        } else {
            agreeBtn.setText("同意");
            agreeBtn.setVisibility(View.VISIBLE);
        }

        if (disAgreeApprovalLinkModel == null) {
            disagreeBtn.setVisibility(View.GONE);
        } else {
            disagreeBtn.setText("不同意");
            disagreeBtn.setVisibility(View.VISIBLE);
        }

        // One field per workflow variable: dataValue is prefilled with the current variable value,
        // the element is stored on the model for doSave, and the element type picks the
        // initializer. Unknown types fall back to a single-line input.
        if (!Utils.listIsEmpty(variableList)) {
            for (TimerCnEnModel timerCnEnModel : variableList) {
                ElementModel currentEl = new ElementModel();
                currentEl.setDataValue(timerCnEnModel.getVariableValue());
                currentEl.setElementCnName(timerCnEnModel.getVariableOfCn());
                currentEl.setElementEnName(timerCnEnModel.getVariableOfEn());
                currentEl.setId(timerCnEnModel.getVariableOfEn());
                currentEl.setIsEdit("0");
                currentEl.setIsVisible("0");
                currentEl.setModuleFlag(1);
                currentEl.setIsUpdateScan("0");
                currentEl.setIsRange("1");
                currentEl.setFormat(timerCnEnModel.getFormat());
                currentEl.setType(timerCnEnModel.getElementType());

                timerCnEnModel.setElementModel(currentEl);

                if (currentEl.getType().equals("0")) {
                    formUtils.initSingleInput(currentEl);
                } else if (currentEl.getType().equals("1")) {
                    formUtils.initMultiInput(currentEl);
                } else if (currentEl.getType().equals("2") || currentEl.getType().equals("6")) {//金额输入
                    formUtils.initAmountInput(currentEl);
                } else if (currentEl.getType().equals("3")) {
                    formUtils.initDateSelect(currentEl);
                } else if (currentEl.getType().equals("4") || currentEl.getType().equals("7")) {//下拉选择(true/false)
                    List<OptionValueModel> optionValueModelList = new ArrayList<>();
                    OptionValueModel optionValueModel1 = new OptionValueModel();
                    optionValueModel1.setIsChecked("1");
                    optionValueModel1.setDeliverValue("true");
                    optionValueModel1.setShowValue("true");
                    optionValueModelList.add(optionValueModel1);

                    OptionValueModel optionValueModel2 = new OptionValueModel();
                    optionValueModel2.setIsChecked("1");
                    optionValueModel2.setDeliverValue("false");
                    optionValueModel2.setShowValue("false");
                    optionValueModelList.add(optionValueModel2);

                    currentEl.setOptionValue(optionValueModelList);
                    formUtils.initDropSelect(currentEl);
                } else {//其他类型使用单行编辑框
                    formUtils.initSingleInput(currentEl);
                }
            }
        }

        // One multi-select per countersign link, with the approval link id as the element id.
        // Example: main link "A" and link "B" give the label "A-B"; an empty main flow link id
        // gives "主流程-B". Options from rightlist come first, then those from leftlist.
        if (!Utils.listIsEmpty(counterSetList)) {//会签人员
            for (SingleApprovalUserSetModel counterSetModel : counterSetList) {
                ElementModel elementModel = new ElementModel();
                elementModel.setType("5");
                elementModel.setIsEdit("0");
                elementModel.setIsVisible("0");
                //元素id为审批环节id
                elementModel.setId(counterSetModel.getApprovalLinkId());
                if (!Utils.stringIsEmpty(counterSetModel.getMainFlowLinkId())) {
                    elementModel.setElementCnName(counterSetModel.getMainFlowLinkName() + "-" + counterSetModel.getApprovalLinkName());
                } else {
                    elementModel.setElementCnName("主流程" + "-" + counterSetModel.getApprovalLinkName());
                }
                elementModel.setModuleFlag(0);
                elementModel.setDefaultType("0");

                List<OptionValueModel> optionValueModelList = new ArrayList<>();

                //已选中的
                for (CommModel commModel : counterSetModel.getRightlist()) {
                    OptionValueModel optionValueModel = new OptionValueModel();
                    optionValueModel.setIsChecked("0");
                    optionValueModel.setDeliverValue(commModel.getId());
                    optionValueModel.setShowValue(commModel.getName());

                    optionValueModelList.add(optionValueModel);
                }
                //未选中的
                for (CommModel commModel : counterSetModel.getLeftlist()) {
                    OptionValueModel optionValueModel = new OptionValueModel();
                    optionValueModel.setIsChecked("1");
                    optionValueModel.setDeliverValue(commModel.getId());
                    optionValueModel.setShowValue(commModel.getName());

                    optionValueModelList.add(optionValueModel);
                }

                elementModel.setOptionValue(optionValueModelList);

                counterSetModel.setElementModel(elementModel);

                //使用多选人员控件
                elementModel.setType("9");

                formUtils.initMultiSelect(elementModel);
            }
        }

        // Builds the jump drop-down only when next links exist. The inserted "不跳转" option carries
        // an empty id, so it never matches the non-empty id doSave requires before overriding.
        if (!Utils.listIsEmpty(nextLinksList)) {//跳转环节

            ApprovalLinkModel approvalLinkModel = new ApprovalLinkModel();
            approvalLinkModel.setApprovalLinkId("");
            approvalLinkModel.setApprovalLinkName("不跳转");

            nextLinksList.add(0, approvalLinkModel);

            jumpEl = new ElementModel();
            jumpEl.setElementCnName("跳转至");
            jumpEl.setElementEnName("star_jump");
            jumpEl.setId("star_jump");
            jumpEl.setIsEdit("0");
            jumpEl.setIsVisible("0");
            jumpEl.setModuleFlag(0);
            jumpEl.setDefaultType("0");

            List<OptionValueModel> optionValueModelList = new ArrayList<>();
            for (ApprovalLinkModel linkModel : nextLinksList) {
                OptionValueModel optionValueModel = new OptionValueModel();
                optionValueModel.setIsChecked("1");
                optionValueModel.setDeliverValue(linkModel.getApprovalLinkId());
                optionValueModel.setShowValue(linkModel.getApprovalLinkName());

                optionValueModelList.add(optionValueModel);
            }
            jumpEl.setOptionValue(optionValueModelList);

            jumpEl.setType("7");

            formUtils.initDropSelect(jumpEl);
        }
    }

    /**
     * form获取值
     */
    private void doSave() {

        // Each rightlist is rebuilt from the selection by matching ShowModel ids against option
        // deliver values. Example: options u1, u2, u3 with selection [u2] give a rightlist holding
        // only u2 and its name. Ids with no matching option are dropped, and a dataValue that is
        // not a List yields an empty rightlist.
        if (!Utils.listIsEmpty(counterSetList)) {

            for (SingleApprovalUserSetModel counterSetModel : counterSetList) {
                List<CommModel> rightList = new ArrayList<>();
                ElementModel elementModel = counterSetModel.getElementModel();
                if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
                    List<ShowModel> showModelList = (List<ShowModel>) elementModel.getDataValue();
                    for (ShowModel showModel : showModelList) {
                        if (!Utils.listIsEmpty(elementModel.getOptionValue())) {
                            for (OptionValueModel optionValueModel : elementModel.getOptionValue()) {
                                if (showModel.getId().equals(optionValueModel.getDeliverValue())) {
                                    CommModel commModel = new CommModel();
                                    commModel.setId(optionValueModel.getDeliverValue());
                                    commModel.setName(optionValueModel.getShowValue());

                                    rightList.add(commModel);
                                }
                            }
                        }
                    }
                }
                counterSetModel.setRightlist(rightList);
            }
            jsonStrMap.put("counterSetList", counterSetList);
        }

        // A String dataValue is copied as is; for a List, the first item's id is used. Any other
        // dataValue, or an empty list, leaves the prefilled variable value unchanged.
        if (!Utils.listIsEmpty(variableList)) {
            for (TimerCnEnModel timerCnEnModel : variableList) {
                ElementModel elementModel = timerCnEnModel.getElementModel();
                if (elementModel != null && elementModel.getDataValue() instanceof String) {
                    timerCnEnModel.setVariableValue((String) elementModel.getDataValue());
                }
                if (elementModel != null && elementModel.getDataValue() instanceof List) {
                    List<ShowModel> showModelList = (List<ShowModel>) elementModel.getDataValue();
                    if (!Utils.listIsEmpty(showModelList)) {
                        timerCnEnModel.setVariableValue(showModelList.get(0).getId());
                    }
                }
            }
            jsonStrMap.put("variableList", variableList);
        }


        // The jump override applies only when a result is set and it is not "不同意", so it affects
        // agree and update-then-agree.
        if (jsonStrMap.get("result") != null && !jsonStrMap.get("result").equals("不同意")) {

            if (!Utils.listIsEmpty(nextLinksList)) {

                if (jumpEl != null && jumpEl.getDataValue() != null && jumpEl.getDataValue() instanceof List) {

                    List<ShowModel> showModelList = (List<ShowModel>) jumpEl.getDataValue();
                    String selectedOptionId = null;
                    if (!Utils.listIsEmpty(showModelList)) {
                        selectedOptionId = showModelList.get(0).getId();

                    }

                    // The override runs only for a non-empty selected id. Each link whose id
                    // matches rewrites all four next-link keys, so the last match wins.
                    if (!Utils.stringIsEmpty(selectedOptionId)) {
                        for (ApprovalLinkModel linkModel : nextLinksList) {
                            if (linkModel.getApprovalLinkId().equals(selectedOptionId)) {
                                jsonStrMap.put("nextLinkType", linkModel.getType());
                                jsonStrMap.put("nextLinkId", linkModel.getApprovalLinkId());
                                jsonStrMap.put("nextLinkName", linkModel.getApprovalLinkName());
                                jsonStrMap.put("mainTaskLinkId", linkModel.getMainFlowLinkId());
                            }
                        }
                    }
                }
            }
        }

        // These keys are added after the override block, so they are present whichever button was
        // pressed.
        jsonStrMap.put("taskApplyId", taskApplyId);//任务申请id
        jsonStrMap.put("currentLinkId", currentLinkId);//当前节点id

        jsonStrMap.put("opinion", opinionEl.getDataValue() + "");

        // paramsMap is not cleared here, so the taskApplyId and formId entries left from the init
        // request are also sent with the approve post.
        paramsMap.putAll(attachmentEl.getFileMap());
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
    }

    /**
     * The base handler runs first, then type 0 loads the screen and type 1 submits the approval.
     * Other values only reach the base call.
     */
    @Override
    public void httpRequest(int requestType) {
        super.httpRequest(requestType);

        if (requestType == 0) {//审批初始化接口

            // Cleared so that only the task id and form id go to the init endpoint; doSave later
            // adds to this same map.
            paramsMap.clear();
            paramsMap.put("taskApplyId", taskApplyId);
            paramsMap.put("formId", formId);

            HttpClient.obtain(context, Constant.TASK_APPROVE_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String resultStr) {

                    JsonObject jsonObject = GsonUtils.structureGson(resultStr);
                    String code = jsonObject.get("code").getAsString();
                    // Only code "1" with non-empty data updates the fields. Each key is applied
                    // only when present, so absent keys keep the earlier values, for example null
                    // models or empty lists.
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject data = GsonUtils.structureGson(jsonObject.get("data").toString());

                            if (data.get("currentLinkId") != null) {
                                currentLinkId = data.get("currentLinkId").getAsString();
                            }
                            if (data.get("nextLinks") != null) {
                                // The JsonElement is serialized back to text and parsed again into
                                // typed lists or objects; this code reads "variablelist" in lower
                                // case, unlike "counterSetList".
                                String nextLinks = data.get("nextLinks").toString();
                                nextLinksList = (List<ApprovalLinkModel>) GsonUtils.jsonToArrayList(nextLinks, ApprovalLinkModel.class);
                            }
                            if (data.get("formUpdate") != null) {
                                String formUpdate = data.get("formUpdate").toString();
                                updateAgreeSelectOperationModel = GsonUtils.stringToObject(formUpdate, SelectOperationModel.class);
                            }
                            if (data.get("agree") != null) {
                                String agree = data.get("agree").toString();
                                agreeApprovalLinkModel = GsonUtils.stringToObject(agree, ApprovalLinkModel.class);
                            }
                            if (data.get("disAgree") != null) {
                                String disAgree = data.get("disAgree").toString();
                                disAgreeApprovalLinkModel = GsonUtils.stringToObject(disAgree, ApprovalLinkModel.class);
                            }
                            if (data.get("variablelist") != null) {
                                String variablelist = data.get("variablelist").toString();
                                variableList = GsonUtils.jsonToArrayList(variablelist, TimerCnEnModel.class);

                            }
                            if (data.get("counterSetList") != null) {
                                String counterSetList = data.get("counterSetList").toString();
                                TaskApproveActivity.this.counterSetList = GsonUtils.jsonToArrayList(counterSetList, SingleApprovalUserSetModel.class);
                            }
                        }
                    }

                    initLayout();
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        // Posts the paramsMap built by doSave. On code "1" it shows the reply message if present,
        // raises the shared refresh flag, and closes FormDetailActivity if it is open and then
        // this screen. Any other code leaves the screen open with no feedback.
        if (requestType == 1) {//审批保存接口

            HttpClient.obtain(context, Constant.TASK_APPROVE_URL, paramsMap, new HttpClient.HttpCallBack() {

                @Override
                public void onSuccess(String resultStr) {

                    JsonObject jsonObject = GsonUtils.structureGson(resultStr);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        if (code.equals("1")) {
                            if (jsonObject.get("message") != null) {
                                String message = jsonObject.get("message").getAsString();
                                CustomToast.INSTANCE.showToast(context,message);
                            }
                            Constant.approvingTaskRefreshFlag = true;
                            if (FormDetailActivity.getActivity() != null) {
                                FormDetailActivity.getActivity().finish();
                            }
                            finish();
                        }

                    }

                }

                @Override
                public void onFinish() {

                }

            }).sendPost(0, true);
        }


    }

    /**
     * The title-bar right text and icon were hidden in initViews, so these handlers do nothing.
     */
    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightIvClick() {

    }

}

/*
 * Builds a dynamic form from server JSON and saves it, with moduleFlag selecting new entry (0),
 * modifying an application (1), copying into a new entry (2) or updating a form during approval
 * (3). initViews picks an init request. Its callback renders the elements through FormUtils1,
 * loads five workflow lists, and then initFlowInfo sets the button label and adds branch
 * selectors. A save click fills the shared paramsMap and jsonStrMap from element values, runs
 * local condition checks and asks the server to verify. Depending on the result it then submits,
 * runs a flow check, or opens FlowCheckActivity. Every request goes through httpRequest, keyed by
 * an integer type, and each follow-up step runs inside the previous request's callback.
 */
package com.calleto.androidcssrdp.activity.application;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.task.TaskApproveActivity;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ApprovalLinkModel;
import com.calleto.androidcssrdp.entity.ConditionSetModel;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.InnerFormRelateModel;
import com.calleto.androidcssrdp.entity.JsonToEntityModel;
import com.calleto.androidcssrdp.entity.OptionValueModel;
import com.calleto.androidcssrdp.entity.SelectDirectionModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.entity.SingleApprovalUserSetModel;
import com.calleto.androidcssrdp.entity.TimerCnEnModel;
import com.calleto.androidcssrdp.utils.BitmapUtils;
import com.calleto.androidcssrdp.utils.FileUtils;
import com.calleto.androidcssrdp.utils.FormUtils1;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.OnTouchScrollView;
import com.calleto.androidcssrdp.weight.amountInput.AmountInputLinearLayout;
import com.calleto.androidcssrdp.weight.multiInput.MultiInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleInput.SingleInputLinearLayout;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectInnerRelativeLayout;
import com.calleto.androidcssrdp.weight.singleSelect.SingleSelectLinearLayout;
import com.calleto.androidcssrdp.weight.subFormInner.SubFormInnerLinearLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;
import com.yongchun.library.view.AlbumSelectorActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//自定义表单
public class FormAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used for every launch of FlowCheckActivity; onActivityResult matches it to read
     * back the returned counterSetList and timerScriptEndList.
     */
    public static int FLOW_CHECK_REQUEST_CODE = 200;
    /**
     * Static handle to the instance that last ran initViews, returned by getActivity, so other
     * screens can reach this form's public maps and conditionSetModel.
     */
    public static FormAddActivity formAddActivity;

    /**
     * Parsed form definition. Its items list is the source of every element value read by
     * doSaveFlowInfo and doSaveFormJson, so those methods need an init request to have filled it
     * first.
     */
    private JsonToEntityModel jsonToEntityModel;
    /**
     * Condition rules from the init response. When null, doJudge skips the local checks and goes
     * straight to server verification (httpType 8).
     */
    public ConditionSetModel conditionSetModel;
    /**
     * Primary FormUtils1 bound to rootLayout; initLayout configures it with the mode flag, form id
     * and items once the form definition arrives.
     */
    private FormUtils1 formUtils;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.save_tv)
    TextView saveTv;
    @BindView(R.id.scrollview)
    OnTouchScrollView scrollview;

    /**
     * Button labels: saveTv shows saveStr when the form can be submitted directly and flowCheckStr
     * (next step) when workflow data exists. Several branches compare the button's current text
     * with saveStr to choose between submitting and running the flow check.
     */
    private String formId, flowCheckStr = "下一步", saveStr = "保存";

    private String flowId = "";//流程ID
    private String taskApplyId = "";//任务ID

    //流程判断集合
    private List<ApprovalLinkModel> judgeList = new ArrayList<>();
    //分向节点集合
    private List<SelectDirectionModel> routeDirectionList = new ArrayList<>();
    //运行全局脚本及流程子变量列表
    private List<ApprovalLinkModel> globalAndChildVarList = new ArrayList<>();
    //定时器脚本结束集合
    private List<ApprovalLinkModel> timerScriptEndList = new ArrayList<>();
    //库计数器设置集合
    private List<SingleApprovalUserSetModel> counterSetList = new ArrayList<>();

    /**
     * Values passed in from a linking form, keyed by element English name. When non-empty,
     * initLayout prefills elements from it and forces FormUtils1 into flag 0, so expressions and
     * relations are recalculated.
     */
    public Map<String, Object> linkMap;
    /**
     * Files to upload, merged from each element's own file map in doSaveFormJson. They are copied
     * into paramsMap for the request and handed to FileUtils.deleteVideo after a successful save.
     */
    public Map<String, Object> fileMap = new HashMap<>();
    /**
     * Returns the instance stored in initViews, or null before any instance has run initViews.
     */
    public static FormAddActivity getActivity() {
        return formAddActivity;
    }

    private FormMethod formMethod;
    /**
     * Screen mode from the intent: 0 new entry, 1 modify application, 2 copy as new, 3 update the
     * form during approval. It decides the init request, the operation suffix (.save or .update),
     * which submit request is sent and whether dataId goes into the payload.
     */
    private int moduleFlag = 0;
    /**
     * Record id sent with the modification init request and, in modes 1 and 3, with the saved form
     * data.
     */
    private String dataId;//审批表单有值
    private String copyDataStr;//复制表单数据
    /**
     * Request parameters shared by all httpRequest types. It is cleared only on a save click, so
     * keys put by one request (operation, jsonStr, taskApplyId, file entries) are still present
     * when the next request is sent.
     */
    public  Map<String, Object> paramsMap = new HashMap<>();
    /**
     * Form payload keyed by element English name, plus control keys (formId, dataId, flowId and
     * the serialized workflow lists). It is serialized into the jsonStr parameter and also passed
     * to FormUtils1.doJudge and FlowCheckActivity.
     */
    public  Map<String, Object> jsonStrMap = new HashMap<>();

    /**
     * Extra approval parameters from the intent. In httpType 7 they are merged over jsonStrMap, so
     * on a shared key the approval value wins.
     */
    public  Map<String, Object> approveParamsMap = new HashMap<>();
    /**
     * Approval file parameters from the intent, added straight into paramsMap by httpType 7 only.
     */
    public  Map<String, Object> approveParamsFileMap = new HashMap<>();
    @BindView(R.id.geng_root_layout)
    public RelativeLayout gengRootLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Reads all intent extras before choosing the init request, because the requests and
     * initLayout read formId, dataId, copyDataStr and linkMap. Each optional extra replaces the
     * field default only when present, so a missing map extra leaves an empty HashMap, or null for
     * linkMap.
     */
    @Override
    public void initViews() {
        rightIv.setVisibility(View.GONE);
        rightTv.setText("暂存");
        // Stores this instance for getActivity and empties the shared Constant.formViewList, so
        // views of a previous form are not mixed with the ones this form is about to build.
        formAddActivity = this;
        // clear list
        Constant.formViewList.clear();
        saveTv.setText(saveStr);
        saveTv.setOnClickListener(this);
        ((GradientDrawable) saveTv.getBackground()).setColor(Color.parseColor(Constant.theme.themeColor));
        // formId appears in every request and in the operation name. Example: formId "f1" gives
        // operation "f1.save" for a new entry and "f1.update" for a modification.
        formId = getIntent().getStringExtra("formId");
        moduleFlag = getIntent().getIntExtra("moduleFlag", 0);



        // A missing formMethod extra leaves a new FormMethod, whose save and update URLs are what
        // httpType 1 and 4 post to.
        if (getIntent().getSerializableExtra("formMethod") != null) {
            formMethod = (FormMethod) getIntent().getSerializableExtra("formMethod");
        } else {
            formMethod = new FormMethod();
        }

        if (getIntent().getStringExtra("dataId") != null) {
            dataId = getIntent().getStringExtra("dataId");
        }
        if (getIntent().getStringExtra("copyDataStr") != null) {
            copyDataStr = getIntent().getStringExtra("copyDataStr");
        }
        // These two maps are read only by httpType 7, so other modes can leave them at their empty
        // defaults.
        if (getIntent().getSerializableExtra("approveParamsMap") != null) {
            approveParamsMap = (Map<String, Object>) getIntent().getSerializableExtra("approveParamsMap");
        }
        if (getIntent().getSerializableExtra("approveParamsFileMap") != null) {
            approveParamsFileMap = (Map<String, Object>) getIntent().getSerializableExtra("approveParamsFileMap");
        }
        if (getIntent().getSerializableExtra("linkMap") != null) {
            linkMap = (Map<String, Object>) getIntent().getSerializableExtra("linkMap");
        }
        formUtils = new FormUtils1(context, rootLayout);

        // Picks the init request by mode: 0 loads a blank form (type 0), 1 and 3 load the stored
        // record (type 3), and 2 rebuilds from copyDataStr without a network call (type 6). Any
        // other moduleFlag sends nothing, and the form stays empty.
        if (moduleFlag == 0) {//新增
            httpRequest(0);
        } else if (moduleFlag == 1 || moduleFlag == 3) {//修改申请
            httpRequest(3);
        } else if (moduleFlag == 2) {//复制新增
            httpRequest(6);
        }
    }

    /**
     * Re-enables the save button whenever the screen becomes visible again, for example on return
     * from FlowCheckActivity after a save click disabled it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        enableSaveTv(true);
    }


    /**
     * Toggles the save button between clickable with the theme colour and unclickable grey. Save
     * clicks disable it so a second tap cannot start another submit; failure callbacks, dialog
     * cancels and the flow-check finish turn it back on.
     */
    private void enableSaveTv(boolean isEnable) {
        if (isEnable) {
            saveTv.setClickable(true);
            ((GradientDrawable) saveTv.getBackground()).setColor(Color.parseColor(Constant.theme.themeColor));
        } else {
            saveTv.setClickable(false);
            ((GradientDrawable) saveTv.getBackground()).setColor(context.getResources().getColor(R.color.c_999999));
        }
    }

    /**
     * Same toggle for the title-bar right text, which triggers a temporary save. It stays disabled
     * until the httpType 9 request finishes.
     */
    private void enableCopyTv(boolean isEnable) {
        if (isEnable) {
            rightTv.setClickable(true);
            rightTv.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            rightTv.setClickable(false);
            rightTv.setTextColor(context.getResources().getColor(R.color.c_999999));
        }
    }

    /**
     * Temporary save: collects element values into jsonStrMap and fileMap and posts them as
     * httpType 9. The workflow lists are not serialized here and the maps are not cleared first,
     * so keys left from an earlier save attempt on this screen are sent as well.
     */
    @Override
    public void onRightTvClick() {
        enableCopyTv(false);
        doSaveFormJson();
        httpRequest(9);
    }

    /**
     * Handles two results. One is the flow-check screen returning the user's counter and timer
     * selections. The other is the camera returning a photo, which is rotated, optionally
     * watermarked, saved back to its path and broadcast to the element that asked for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Replaces both lists with the edited copies from FlowCheckActivity, so the next save
            // serializes the user's choices.
            if (requestCode == FLOW_CHECK_REQUEST_CODE) {
                counterSetList = (List<SingleApprovalUserSetModel>) data.getSerializableExtra("counterSetList");
                timerScriptEndList = (List<ApprovalLinkModel>) data.getSerializableExtra("timerScriptEndList");
            }
            //拍照返回
            if(requestCode == AlbumSelectorActivity.REQUEST_CAMERA){

                // The photo is read through ImageSelectorActivity's static contentUri and
                // cameraPath. If the file cannot be opened, the FileNotFoundException catch ends
                // the handling and nothing is broadcast.
                Bitmap bitmap = null;
                ContentResolver cr = context.getContentResolver();
                try{
                    // 获取刚刚所拍照片
                    bitmap = BitmapFactory.decodeFileDescriptor( cr.openFileDescriptor(ImageSelectorActivity.contentUri, "r").getFileDescriptor());

                    // Corrects the orientation using the file at cameraPath. The file at that path
                    // is then overwritten with the corrected, and possibly watermarked, bitmap.
                    Bitmap reviewPicRotate = com.calleto.androidcssrdp.utils.BitmapUtils.reviewPicRotate(bitmap,
                            ImageSelectorActivity.cameraPath);
                    // A time watermark is added only when isWaterMark equals "0"; otherwise the
                    // rotated bitmap is saved as it is.
                    if(ImageSelectorActivity.isWaterMark.equals("0")){
                        Bitmap bitMap = com.calleto.androidcssrdp.utils.FileUtils.addTimeWatermark(reviewPicRotate);
                        BitmapUtils.saveBitmapToFile(context,bitMap,ImageSelectorActivity.cameraPath);
                        if( bitMap != null && !bitMap.isRecycled()){
                            bitMap.recycle();
                        }
                    }else{
                        BitmapUtils.saveBitmapToFile(context,reviewPicRotate,ImageSelectorActivity.cameraPath);
                    }
                    // Recycles each bitmap at most once. The isRecycled checks stop a bitmap from
                    // being recycled twice when a helper returned the same object it was given.
                    if( reviewPicRotate != null && !reviewPicRotate.isRecycled()){
                        reviewPicRotate.recycle();
                    }
                    if( bitmap != null && !bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                    System.gc();

                    // The broadcast action is the requesting element's id, so a receiver listening
                    // on that id gets the one-item path list. With a null or empty id the photo is
                    // saved but not delivered.
                    List<String> outputList = new ArrayList<>();
                    outputList.add(ImageSelectorActivity.cameraPath);
                    if(ImageSelectorActivity.elementModelId !=null && !ImageSelectorActivity.elementModelId.equals("")){
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.putExtra("outputList", (Serializable) outputList);
                        broadcastIntent.setAction(ImageSelectorActivity.elementModelId);
                        sendBroadcast(broadcastIntent);
                    }
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Save click pipeline, where order matters: doSaveFlowInfo writes the workflow lists into
     * jsonStrMap, doSaveFormJson adds element values and moves fileMap into paramsMap, and doJudge
     * reads the filled jsonStrMap. Clearing the three maps first drops values left from a previous
     * attempt.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_tv) {
            // Disabled at once; the judge dialogs and the request callbacks are what enable it
            // again.
            enableSaveTv(false);

            LogUtil.i("aa", "counterSetList.size=" + counterSetList.size());
            paramsMap.clear();
            jsonStrMap.clear();
            fileMap.clear();
            String saveTvStr = saveTv.getText().toString().trim();
            doSaveFlowInfo();
            doSaveFormJson();
            doJudge();
        }
    }

    /**
     * Removes focus from the inputs in the top-level rows of rootLayout, so no field stays focused
     * after the form is rendered. Input widgets clear their own EditText, sub-forms run their own
     * walk, and single selects are searched two levels down for EditText children; other row types
     * are skipped.
     */
    public void clearEdittextFocus() {
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            if (rootLayout.getChildAt(i) instanceof AmountInputLinearLayout) {
                ((AmountInputLinearLayout) (rootLayout.getChildAt(i))).getEditText().clearFocus();
            }
            if (rootLayout.getChildAt(i) instanceof SingleInputLinearLayout) {
                ((SingleInputLinearLayout) (rootLayout.getChildAt(i))).getEditText().clearFocus();
            }
            if (rootLayout.getChildAt(i) instanceof MultiInputLinearLayout) {
                ((MultiInputLinearLayout) (rootLayout.getChildAt(i))).getEditText().clearFocus();
            }
            if (rootLayout.getChildAt(i) instanceof SubFormInnerLinearLayout) {
                ((SubFormInnerLinearLayout) (rootLayout.getChildAt(i))).clearEdittextFocus();
            }
            // Single select rows can hold a text field inside an inner relative layout, so that
            // layout's children are scanned for EditText views.
            if (rootLayout.getChildAt(i) instanceof SingleSelectLinearLayout) {
                SingleSelectLinearLayout singleSelectLinearLayout = (SingleSelectLinearLayout) (rootLayout.getChildAt(i));
                for (int j = 0; j < singleSelectLinearLayout.getChildCount(); j++) {
                    if (singleSelectLinearLayout.getChildAt(j) instanceof SingleSelectInnerRelativeLayout) {
                        SingleSelectInnerRelativeLayout singleSelectInnerRelativeLayout = (SingleSelectInnerRelativeLayout) singleSelectLinearLayout.getChildAt(j);
                        if (singleSelectInnerRelativeLayout != null && singleSelectInnerRelativeLayout.getChildCount() > 0) {
                            for (int k = 0; k < singleSelectInnerRelativeLayout.getChildCount(); k++) {
                                if (singleSelectInnerRelativeLayout.getChildAt(k) instanceof EditText) {
                                    EditText editText = (EditText) singleSelectInnerRelativeLayout.getChildAt(k);
                                    editText.clearFocus();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //清空流程信息
    public void clearCounterAndTimeList() {
        // Only modes 1 and 2 reset the lists; in modes 0 and 3 the call leaves them untouched.
        if (moduleFlag == 1 || moduleFlag == 2) {//修改申请或复制新增
            counterSetList.clear();
            timerScriptEndList.clear();
        }
    }

    //初始化表单
    private void initLayout() {
        // Prepares items before rendering: sorts them, forces type "17" to non-editable, resolves
        // inner form relations and copies linkMap values in. All of this must be set on the models
        // before formUtils.initLayout builds the views from them.
        titleBarNameTv.setText(jsonToEntityModel.getFormCnName());
        if (!Utils.listIsEmpty(jsonToEntityModel.getItems())) {
            Utils.sortByItemSort(jsonToEntityModel.getItems());
            for (ElementModel item : jsonToEntityModel.getItems()) {
                if(item.getType().equals("17")){//自动代码都是不可编辑
                    item.setIsEdit("1");
                }
                //内部表单
                if (!Utils.listIsEmpty(item.getInnerFormRelate())) {
                    // Turns each key in the item's relation list into its model from the form's
                    // innerFormRelateList map. Keys with no entry, or a null map, are skipped, so
                    // the result can be shorter than the key list or empty.
                    List<InnerFormRelateModel> innerFormRelateModelList = new ArrayList<>();
                    for (String str : item.getInnerFormRelate()) {
                        if (jsonToEntityModel.getInnerFormRelateList() != null) {
                            if (jsonToEntityModel.getInnerFormRelateList().get(str) != null) {
                                innerFormRelateModelList.add(jsonToEntityModel.getInnerFormRelateList().get(str));
                            }
                        }
                    }
                    item.setInnerFormRelateModelList(innerFormRelateModelList);
                }
                // Prefill from a linking form by element English name. A non-empty List becomes
                // both the data value and the element's linkMap, a String becomes the data value,
                // and a Map contributes only its showName entry. An empty list or any other type
                // leaves the element unchanged.
                if (linkMap != null && linkMap.size() != 0) {
                    if (linkMap.get(item.getElementEnName()) != null) {
                        if (linkMap.get(item.getElementEnName()) instanceof List) {
                            List showModelList = (List) linkMap.get(item.getElementEnName());
                            if (!Utils.listIsEmpty(showModelList)) {
                                item.setDataValue(showModelList);
                                item.setLinkMap(showModelList);
                            }
                        }
                        if (linkMap.get(item.getElementEnName()) instanceof String) {
                            item.setDataValue((String) linkMap.get(item.getElementEnName()));
                        }
                        if (linkMap.get(item.getElementEnName()) instanceof Map) {
                            Map linkFormData = (Map) linkMap.get(item.getElementEnName());
                            item.setDataValue(linkFormData.get("showName"));
                        }
                    }
                }
            }
            // Maps the screen mode to FormUtils1's flag: copy (2) and approval update (3) render
            // like a modification (1), while 0 and 1 pass through. Example: moduleFlag 3 gives 1.
            if (moduleFlag == 2 || moduleFlag == 3) {//修改和复制新增
                formUtils.setModuleFag(1);
            } else {
                formUtils.setModuleFag(moduleFlag);
            }
            // Any prefill from linkMap overrides the flag to 0, so a linked form behaves like a
            // fresh entry even in modify or copy mode.
            if (linkMap != null && linkMap.size() != 0) {
                formUtils.setModuleFag(0);
            }
            formUtils.setElementModelList(jsonToEntityModel.getItems());
            formUtils.setFormId(formId);
            formUtils.initLayout();
            // Expressions, hidden targets and related data are computed only for flag 0. Example:
            // moduleFlag 2 without linkMap gives flag 1, so these steps are skipped and the copied
            // values stay as loaded; with a non-empty linkMap they run.
            if (formUtils.getModuleFag() == 0 || (linkMap != null && linkMap.size() != 0)) {
                formUtils.doCalExpress(null, 0);
                formUtils.hideTargetElementValue();
                formUtils.doRelateData(jsonToEntityModel.getItems(),context);
            }
        }
    }

    //初始化流程信息
    private void initFlowInfo() {
        // Chooses the button label from the workflow lists. In modes 0, 1 and 2, any entry in the
        // five lists shows the next-step label, and otherwise the save label. Example: one judge
        // entry and four empty lists give a total of 1, so the label becomes next step. Mode 3
        // keeps the label set in initViews.
        if ((moduleFlag == 0 || moduleFlag == 2)) {//填报(或复制新增)
            if ( judgeList.size()  + routeDirectionList.size() +
                    globalAndChildVarList.size() + counterSetList.size() + timerScriptEndList.size() > 0) {
                saveTv.setText(flowCheckStr);
            } else {
                saveTv.setText(saveStr);
            }
        } else if (moduleFlag == 1) {//修改申请
            if ( counterSetList.size() + timerScriptEndList.size() + globalAndChildVarList.size() + judgeList.size()
                    + routeDirectionList.size() > 0) {
                saveTv.setText(flowCheckStr);
            } else {
                saveTv.setText(saveStr);
            }
        }
        //添加分向节点的元素模型
        if (!Utils.listIsEmpty(routeDirectionList)) {
            // Builds one selectable element per branch point so the user can pick the next
            // approval link. These elements are not added to jsonToEntityModel's items, so
            // doSaveFormJson never puts them into the form data.
            List<ElementModel> elementModelList = new ArrayList<>();
            for (SelectDirectionModel selectDirectionModel : routeDirectionList) {
                // The element's id is the branch start link's id; the string flags set here
                // configure how FormUtils1 renders it.
                ElementModel elementModel = new ElementModel();
                elementModel.setType("7");
                elementModel.setIsEdit("0");
                elementModel.setIsVisible("0");
                elementModel.setDefaultType("0");
                elementModel.setId(selectDirectionModel.getStartLink().getApprovalLinkId());
                // Label: for a sub-flow branch (non-empty main flow link id) it is the main flow
                // link name and the link name joined by "-"; otherwise the link name gets the
                // main-flow prefix. Example: main link "A" and link "B" give "A-B".
                if (!Utils.stringIsEmpty(selectDirectionModel.getStartLink().getMainFlowLinkId())) {//子流程
                    elementModel.setElementCnName(selectDirectionModel.getStartLink().getMainFlowLinkName() + "-" + selectDirectionModel.getStartLink().getApprovalLinkName());
                } else {
                    elementModel.setElementCnName("主流程-" + selectDirectionModel.getStartLink().getApprovalLinkName());
                }
                List<OptionValueModel> optionValueList = new ArrayList<>();
                // One option per next link, carrying the link id as the submitted value and the
                // link name as the shown text.
                for (ApprovalLinkModel approvalLinkModel : selectDirectionModel.getNextLinks()) {
                    OptionValueModel optionValueModel = new OptionValueModel();
                    // Every option gets isChecked "1" except the one whose id equals the current
                    // end link, which gets "0". With no end link, all options stay "1".
                    optionValueModel.setIsChecked("1");
                    if (selectDirectionModel.getEndLink() != null) {
                        if (selectDirectionModel.getEndLink().getApprovalLinkId().equals(approvalLinkModel.getApprovalLinkId())) {
                            optionValueModel.setIsChecked("0");
                        }
                    }
                    optionValueModel.setDeliverValue(approvalLinkModel.getApprovalLinkId());
                    optionValueModel.setShowValue(approvalLinkModel.getApprovalLinkName());
                    optionValueList.add(optionValueModel);
                }
                elementModel.setOptionValue(optionValueList);
                // The element is stored back on its direction model, so doSaveFlowInfo can read
                // the user's pick from the same object.
                selectDirectionModel.setElementModel(elementModel);
                elementModelList.add(elementModel);
            }
            // A separate FormUtils1 on the same rootLayout renders only these branch elements and
            // leaves the primary formUtils's element list untouched.
            FormUtils1 formUtils = new FormUtils1(context, rootLayout);
            formUtils.setElementModelList(elementModelList);
            formUtils.initLayout();
        }
    }

    //保存流程信息
    private void doSaveFlowInfo() {
        // Copies current element values into the workflow lists before they are serialized. For
        // the global/child-variable, judge and timer lists, each variable is matched to the form
        // item with the same English name. Route directions take the selected option as their end
        // link. Elements with a null value leave the variable's previous value in place.
        if (!Utils.listIsEmpty(globalAndChildVarList)) {
            for (ApprovalLinkModel approvalLinkModel : globalAndChildVarList) {
                for (TimerCnEnModel timerCnEnModel : approvalLinkModel.getVariableCnEn()) {
                    for (ElementModel elementModel : jsonToEntityModel.getItems()) {
                        if (timerCnEnModel.getVariableOfEn().equals(elementModel.getElementEnName())) {
                            if (elementModel.getDataValue() != null) {
                                if (elementModel.getDataValue() instanceof String) {
                                    timerCnEnModel.setVariableValue((String) elementModel.getDataValue());
                                } else {
                                    // Non-string values are round-tripped through JSON as a
                                    // ShowModel list, and the first entry's id is used. Example: a
                                    // value holding selections with ids "u1" and "u2" stores "u1";
                                    // an empty list stores nothing.
                                    String dataResultStr = GsonUtils.objectToString(elementModel.getDataValue());
                                    List<ShowModel> showModelList = GsonUtils.jsonToArrayList(dataResultStr, ShowModel.class);
                                    if (!Utils.listIsEmpty(showModelList)) {
                                        timerCnEnModel.setVariableValue(showModelList.get(0).getId());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Same matching as above, applied to the judge list.
        if (!Utils.listIsEmpty(judgeList)) {
            for (ApprovalLinkModel approvalLinkModel : judgeList) {
                for (TimerCnEnModel timerCnEnModel : approvalLinkModel.getVariableCnEn()) {
                    for (ElementModel elementModel : jsonToEntityModel.getItems()) {
                        if (timerCnEnModel.getVariableOfEn().equals(elementModel.getElementEnName())) {
                            if (elementModel.getDataValue() != null) {
                                if (elementModel.getDataValue() instanceof String) {
                                    timerCnEnModel.setVariableValue((String) elementModel.getDataValue());
                                } else {
                                    String dataResultStr = GsonUtils.objectToString(elementModel.getDataValue());
                                    List<ShowModel> showModelList = GsonUtils.jsonToArrayList(dataResultStr, ShowModel.class);
                                    if (!Utils.listIsEmpty(showModelList)) {
                                        timerCnEnModel.setVariableValue(showModelList.get(0).getId());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The chosen option's id is resolved the same way; with no selection, selectValueId stays
        // empty.
        if (!Utils.listIsEmpty(routeDirectionList)) {
            for (SelectDirectionModel selectDirectionModel : routeDirectionList) {
                ElementModel elementModel = selectDirectionModel.getElementModel();
                String selectValueId = "";
                if (elementModel.getDataValue() != null) {
                    if (elementModel.getDataValue() instanceof String) {
                        selectValueId = (String) elementModel.getDataValue();
                    } else {
                        String dataResultStr = GsonUtils.objectToString(elementModel.getDataValue());
                        List<ShowModel> showModelList = GsonUtils.jsonToArrayList(dataResultStr, ShowModel.class);
                        if (!Utils.listIsEmpty(showModelList)) {
                            selectValueId = showModelList.get(0).getId();
                        }
                    }
                }
                // Sets the end link to the next link whose id matches the selection. If none
                // matches, the end link from the server or from a previous save stays.
                if (!Utils.listIsEmpty(selectDirectionModel.getNextLinks())) {
                    for (ApprovalLinkModel approvalLinkModel : selectDirectionModel.getNextLinks()) {
                        if (selectValueId.equals(approvalLinkModel.getApprovalLinkId())) {
                            selectDirectionModel.setEndLink(approvalLinkModel);
                        }
                    }
                }
            }
        }
        // Same matching again, applied to the timer-script-end list.
        if (!Utils.listIsEmpty(timerScriptEndList)) {
            for (ApprovalLinkModel approvalLinkModel : timerScriptEndList) {
                for (TimerCnEnModel timerCnEnModel : approvalLinkModel.getVariableCnEn()) {
                    for (ElementModel elementModel : jsonToEntityModel.getItems()) {
                        if (timerCnEnModel.getVariableOfEn().equals(elementModel.getElementEnName())) {
                            if (elementModel.getDataValue() != null) {
                                if (elementModel.getDataValue() instanceof String) {
                                    timerCnEnModel.setVariableValue((String) elementModel.getDataValue());
                                } else {
                                    String dataResultStr = GsonUtils.objectToString(elementModel.getDataValue());
                                    List<ShowModel> showModelList = GsonUtils.jsonToArrayList(dataResultStr, ShowModel.class);
                                    if (!Utils.listIsEmpty(showModelList)) {
                                        timerCnEnModel.setVariableValue(showModelList.get(0).getId());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // All five lists are stored as JSON strings rather than nested objects, so jsonStr carries
        // them as strings inside the outer JSON. counterSetList is written unchanged because
        // nothing above edits it.
        jsonStrMap.put("globalAndChildVarList", GsonUtils.objectToString(globalAndChildVarList));
        jsonStrMap.put("judgeList", GsonUtils.objectToString(judgeList));
        jsonStrMap.put("routeDirectionList", GsonUtils.objectToString(routeDirectionList));
        jsonStrMap.put("counterSetList", GsonUtils.objectToString(counterSetList));
        jsonStrMap.put("timerScriptEndList", GsonUtils.objectToString(timerScriptEndList));
        jsonStrMap.put("flowId", flowId);
    }

    //保存表单JSON
    private void doSaveFormJson() {
        // Converts each item's dataValue into jsonStrMap under its English name. Sub-forms (type
        // "12") become a JSON string of row maps; other items become a string, a list, or an id.
        // Items with a null value, an empty list, or a value that is neither String nor List are
        // left out of the map.
        List deleteChildFormList = new ArrayList<>();
        for (ElementModel elementModel : jsonToEntityModel.getItems()) {
            // Collects files from any element; a later element with the same key replaces an
            // earlier one in fileMap.
            if(elementModel.getFileMap()!=null && elementModel.getFileMap().size()>0){//多媒体需要上传的视频
                fileMap.putAll(elementModel.getFileMap());
            }

            // Each row of the sub-form becomes one map, and child values follow the same
            // conversion rules as the top-level items below.
            if (elementModel.getType().equals("12")) {//子表单模型
                List<Map<String, Object>> childFormModelMapList = new ArrayList<>();
                for (List<ElementModel> elementModelList : elementModel.getItemsList()) {
                    Map<String, Object> childFormMap = new HashMap<>();
                    for (ElementModel childElementModel : elementModelList) {
                        if (childElementModel.getDataValue() != null) {
                            if (childElementModel.getDataValue() instanceof String) {
                                childFormMap.put(childElementModel.getElementEnName(), "" + childElementModel.getDataValue());
                            }
                            if (childElementModel.getDataValue() instanceof List) {
                                List dataValueList = (List) childElementModel.getDataValue();
                                if (!Utils.listIsEmpty(dataValueList)) {
                                    List valueList = new ArrayList();
                                    if (dataValueList.get(0) instanceof String) {//电话框等型
                                        List stringList = (List) childElementModel.getDataValue();
                                        childFormMap.put(childElementModel.getElementEnName(), stringList);
                                    } else if (dataValueList.get(0) instanceof ShowModel) {
                                        List showModelList = (List) childElementModel.getDataValue();
                                        if (!Utils.listIsEmpty(showModelList)) {
                                            // For types "5", "9", "20", "16" and "27" every
                                            // selected id is kept as a list; for any other type
                                            // only the first id is sent. Example: type "5" with
                                            // ids a and b gives [a, b], while another type gives
                                            // a.
                                            if (childElementModel.getType().equals("5") || childElementModel.getType().equals("9")
                                                    || childElementModel.getType().equals("20") || childElementModel.getType().equals("16")
                                                    || childElementModel.getType().equals("27")) {//多选
                                                for (ShowModel showModel : (List<ShowModel>) showModelList) {
                                                    valueList.add(showModel.getId());
                                                }
                                                childFormMap.put(childElementModel.getElementEnName(), valueList);
                                            } else {
                                                childFormMap.put(childElementModel.getElementEnName(), ((ShowModel) showModelList.get(0)).getId());
                                            }
                                        }
                                    } else {//retSingle返回值的情况
                                        // Values that are neither strings nor ShowModel are
                                        // treated as maps with an "id" entry. Each id is turned
                                        // into a string with "" +, so a missing id becomes "null".
                                        List listMap = (List) childElementModel.getDataValue();
                                        if (!Utils.listIsEmpty(listMap)) {
                                            if (childElementModel.getType().equals("5") || childElementModel.getType().equals("9")
                                                    || childElementModel.getType().equals("20") || childElementModel.getType().equals("16")
                                                    || childElementModel.getType().equals("27")) {//多选
                                                for (Map<String, Object> map : (List<Map<String, Object>>) listMap) {
                                                    valueList.add("" + map.get("id"));
                                                }
                                                childFormMap.put(childElementModel.getElementEnName(), valueList);
                                            } else {
                                                childFormMap.put(childElementModel.getElementEnName(), "" + ((Map) listMap.get(0)).get("id"));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Any child with a non-empty dataId stamps it on the row map, so existing
                        // rows keep their record id. If several children carry one, the last one
                        // wins.
                        if (!Utils.stringIsEmpty(childElementModel.getDataId())) {
                            childFormMap.put("dataId", childElementModel.getDataId());
                        }
                    }
                    childFormModelMapList.add(childFormMap);
                }
                // The row list is stored as a JSON string. Deleted rows from every sub-form are
                // pooled into one list, sent under deleteChildFormList.
                jsonStrMap.put(elementModel.getElementEnName(), GsonUtils.objectToString(childFormModelMapList));
                if (!Utils.listIsEmpty(elementModel.getDeleteChildFormList())) {
                    deleteChildFormList.addAll(elementModel.getDeleteChildFormList());
                }
            } else {
                // Top-level items: a String is stored as it is, a list of strings is stored as the
                // list itself, and ShowModel or map lists are reduced to ids as in the sub-form
                // branch.
                if (elementModel.getDataValue() != null) {
                    if (elementModel.getDataValue() instanceof String) {
                        jsonStrMap.put(elementModel.getElementEnName(), "" + (elementModel.getDataValue()));
                    }
                    if (elementModel.getDataValue() instanceof List) {
                        List dataValueList = (List) elementModel.getDataValue();
                        if (!Utils.listIsEmpty(dataValueList)) {
                            List valueList = new ArrayList();
                            if (dataValueList.get(0) instanceof String) {//电话框等型
                                List stringList = (List) elementModel.getDataValue();
                                jsonStrMap.put(elementModel.getElementEnName(), stringList);
                            } else if (dataValueList.get(0) instanceof ShowModel) {
                                List showModelList = (List) elementModel.getDataValue();
                                if (!Utils.listIsEmpty(showModelList)) {
                                    if (elementModel.getType().equals("5") || elementModel.getType().equals("9")
                                            || elementModel.getType().equals("20") || elementModel.getType().equals("16")
                                            || elementModel.getType().equals("27")) {//多选
                                        for (ShowModel showModel : (List<ShowModel>) showModelList) {
                                            valueList.add(showModel.getId());
                                        }
                                        jsonStrMap.put(elementModel.getElementEnName(), valueList);
                                    } else {
                                        jsonStrMap.put(elementModel.getElementEnName(), ((ShowModel) showModelList.get(0)).getId());
                                    }
                                }
                            } else {//retSingle返回值的情况
                                List listMap = (List) elementModel.getDataValue();
                                if (!Utils.listIsEmpty(listMap)) {
                                    if (elementModel.getType().equals("5") || elementModel.getType().equals("9")
                                            || elementModel.getType().equals("20") || elementModel.getType().equals("16")
                                            || elementModel.getType().equals("27")) {//多选
                                        for (Map<String, Object> map : (List<Map<String, Object>>) listMap) {
                                            valueList.add("" + map.get("id"));
                                        }
                                        jsonStrMap.put(elementModel.getElementEnName(), valueList);
                                    } else {
                                        jsonStrMap.put(elementModel.getElementEnName(), "" + ((Map) listMap.get(0)).get("id"));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Sent even when nothing was deleted, as the JSON of an empty list.
        jsonStrMap.put("deleteChildFormList", GsonUtils.objectToString(deleteChildFormList));
        jsonStrMap.put("formId",formId);
        // Modes 1 and 3 identify the stored record by dataId; new and copied entries leave it out.
        if (moduleFlag == 1 || moduleFlag == 3) {//修改申请
            jsonStrMap.put("dataId", dataId);
        }
        // Files go into paramsMap directly, next to the text parameters, because paramsMap was
        // cleared on the save click and is what HttpClient posts.
        paramsMap.putAll(fileMap);
    }

    //逻辑判断
    private void doJudge() {
        // Runs the local condition rules against the collected jsonStrMap. An isRemind of "0"
        // means warnings only: messages are shown with an option to continue, and no messages go
        // straight to server verification. Any other value blocks the save and only shows the
        // messages.
        if (conditionSetModel != null) {
            Map<String, Object> judgeMap = FormUtils1.doJudge(conditionSetModel.getElementJudgeList(),
                    conditionSetModel.getFixJudgeList(), conditionSetModel.getConstJudgeList(), jsonStrMap);

            String isRemind = (String) judgeMap.get("isRemind");
            List<String> judgeMessageList = (List<String>) judgeMap.get("judgeMessageList");

            if (isRemind.equals("0")) {//提示
                if (!Utils.listIsEmpty(judgeMessageList)) {
                    doJudgeMessageRemindDialog(judgeMessageList, 8);
                } else {
                    httpRequest(8);
                }
            } else {//不可提交
                doJudgeMessageEndDialog(judgeMessageList);
            }
        } else {
            httpRequest(8);
        }
    }

    /**
     * Asks whether to go on with httpType; used after a save that returned a task id. Confirm
     * sends the request. Cancel treats the save as finished: it flags the list for refresh and
     * closes both the detail screen and this one.
     */
    private void doConfirmDialog(final int httpType, String message) {
        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        httpRequest(httpType);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Constant.formRefreshFlag = true;
                        if (FormDetailActivity.getActivity() != null) {
                            FormDetailActivity.getActivity().finish();
                        }
                        finish();
                    }
                })
                .create().show();
    }

    /**
     * Shows warning messages joined by newlines and lets the user continue. With httpType 8 the
     * continue path is server verification. With 1, 4 or 7 (shown after verification), continuing
     * submits directly when the button shows the save label; otherwise it opens FlowCheckActivity
     * if counter or timer entries exist, or else runs the flow check (2).
     */
    private void doJudgeMessageRemindDialog(List<String> judgeMessageList, final int httpType) {
        String messageStr = Utils.listToString(judgeMessageList, "\n");
        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(messageStr)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // httpType 8 means the dialog came from doJudge, before server
                        // verification.
                        if (httpType == 8) {
                            httpRequest(httpType);
                        } else {
                            // The button label decides whether the workflow still has to be
                            // checked before submitting.
                            String saveTvStr = saveTv.getText().toString().trim();
                            if (saveTvStr.equals(saveStr)) {
                                httpRequest(httpType);
                            } else {
                                if (moduleFlag == 0 || moduleFlag == 2) {//新增或复制新增
                                    if(counterSetList.size() + timerScriptEndList.size()>0){
                                        // Sends the current lists, payload and files to
                                        // FlowCheckActivity; its result replaces counterSetList
                                        // and timerScriptEndList in onActivityResult.
                                        Intent intent = new Intent(context, FlowCheckActivity.class);
                                        intent.putExtra("counterSetList", (Serializable) counterSetList);
                                        intent.putExtra("timerScriptEndList", (Serializable) timerScriptEndList);
                                        intent.putExtra("jsonStrMap", (Serializable) jsonStrMap);
                                        intent.putExtra("formMethod", formMethod);
                                        intent.putExtra("formId", formId);
                                        intent.putExtra("moduleFlag", moduleFlag);
                                        intent.putExtra("fileMap", (Serializable) fileMap);
                                        startActivityForResult(intent, FLOW_CHECK_REQUEST_CODE);

                                    }else {
                                        httpRequest(2);
                                    }
                                } else {//修改申请或审批更新表单
                                    if (counterSetList.size() + timerScriptEndList.size() > 0) {
                                        Intent intent = new Intent(context, FlowCheckActivity.class);
                                        intent.putExtra("counterSetList", (Serializable) counterSetList);
                                        intent.putExtra("timerScriptEndList", (Serializable) timerScriptEndList);
                                        intent.putExtra("jsonStrMap", (Serializable) jsonStrMap);
                                        intent.putExtra("formMethod", formMethod);
                                        intent.putExtra("formId", formId);
                                        intent.putExtra("moduleFlag", moduleFlag);
                                        intent.putExtra("fileMap", (Serializable) fileMap);
                                        startActivityForResult(intent, FLOW_CHECK_REQUEST_CODE);
                                    } else {
                                        httpRequest(2);
                                    }
                                }
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only re-enables the button; the collected maps stay as they
                        // are until the next save click clears them.
                        enableSaveTv(true);
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Blocking variant: shows the messages with a single confirm button that re-enables saving, so
     * nothing is sent.
     */
    private void doJudgeMessageEndDialog(List<String> judgeMessageList) {
        String messageStr = Utils.listToString(judgeMessageList, "\n");
        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(messageStr)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enableSaveTv(true);
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Single dispatcher for all requests, selected by httpType: 0 init new, 1 save new, 2 flow
     * check, 3 init modification, 4 save modification, 5 submit task, 6 init copy from
     * copyDataStr, 7 approval update, 8 server verification, 9 temporary save. Each block puts its
     * own keys into the shared paramsMap and posts asynchronously.
     */
    @Override
    public void httpRequest(final int httpType) {
        super.httpRequest(httpType);
        //新增表单初始化
        if (httpType == 0) {
            // Init for a new form. The response data holds the form definition as a JSON string,
            // plus the flow id, condition set, inner form relations and five workflow lists.
            paramsMap.put("formId", formId);
            HttpClient.obtain(this, Constant.FORM_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // The response is used only when code is "1"; otherwise nothing happens and
                    // the form stays empty.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String formStr = jsonObject.get("data").toString();
                            jsonObject = GsonUtils.structureGson(formStr);
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("flowId"))) {
                                flowId = jsonObject.get("flowId").getAsString();
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("formJson"))) {
                                String formJson = jsonObject.get("formJson").getAsString();
                                jsonToEntityModel = GsonUtils.stringToObject(formJson, JsonToEntityModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("conditionSet"))) {
                                String conditionSetStr = jsonObject.get("conditionSet").toString();
                                conditionSetModel = GsonUtils.stringToObject(conditionSetStr, ConditionSetModel.class);
                            }
                            //内部表单关系
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("innerFormRelateList"))) {
                                // Inner form relations are attached to the form model before
                                // initLayout, which resolves each item's relation keys against
                                // this map.
                                String innerFormRelateModelListStr = jsonObject.get("innerFormRelateList").toString();
                                Type type = new TypeToken<Map<String, InnerFormRelateModel>>() {}.getType();
                                final Gson gson = new Gson();
                                Map<String, InnerFormRelateModel> innerFormRelateModelList = gson.fromJson(innerFormRelateModelListStr, type);
                                jsonToEntityModel.setInnerFormRelateList(innerFormRelateModelList);
                            }
                            // Renders the form, removes any focus set during rendering and scrolls
                            // to the top. The workflow lists are parsed after this, and
                            // initFlowInfo then uses them for the label and the branch elements,
                            // which are built after the form items.
                            if (jsonToEntityModel != null) {
                                initLayout();
                                clearEdittextFocus();
                                scrollview.smoothScrollTo(0, 0);
                            }
                            // Each list is replaced only when the response contains it, so an
                            // absent key keeps the empty list created when the field was
                            // initialised.
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("globalAndChildVarList"))) {
                                String parentFlowSonTimersStr = jsonObject.get("globalAndChildVarList").toString();
                                globalAndChildVarList = GsonUtils.jsonToArrayList(parentFlowSonTimersStr, ApprovalLinkModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("judgeList"))) {
                                String judgeListStr = jsonObject.get("judgeList").toString();
                                judgeList = GsonUtils.jsonToArrayList(judgeListStr, ApprovalLinkModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("routeDirectionList"))) {
                                String judgeTimersStr = jsonObject.get("routeDirectionList").toString();
                                routeDirectionList = GsonUtils.jsonToArrayList(judgeTimersStr, SelectDirectionModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("counterSetList"))) {
                                String judgeTimersStr = jsonObject.get("counterSetList").toString();
                                counterSetList = GsonUtils.jsonToArrayList(judgeTimersStr, SingleApprovalUserSetModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("timerScriptEndList"))) {
                                String judgeTimersStr = jsonObject.get("timerScriptEndList").toString();
                                timerScriptEndList = GsonUtils.jsonToArrayList(judgeTimersStr, ApprovalLinkModel.class);
                            }
                            initFlowInfo();
                            LogUtil.i("aa", "渲染结束");
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        //新增表单提交
        if (httpType == 1) {
            // Saves a new or copied form: the operation is formId plus ".save", jsonStr is the
            // JSON of jsonStrMap, and the URL comes from formMethod.
            paramsMap.put("operation", formId + ".save");
            paramsMap.put("formId", formId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(this, formMethod.getSaveURL(), paramsMap, new HttpClient.HttpAllCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {

                        // A taskApplyId in the data changes the ending from closing the screen to
                        // asking whether to submit the task (httpType 5).
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String formStr = jsonObject.get("data").toString();
                            JsonObject dataObject = GsonUtils.structureGson(formStr);
                            if (dataObject.get("taskApplyId")!=null) {
                                taskApplyId = dataObject.get("taskApplyId").getAsString();
                            }
                        }
                        // FileUtils.deleteVideo is given the uploaded files after a successful
                        // save, before either ending.
                        FileUtils.deleteVideo(fileMap);
                        if (!Utils.stringIsEmpty(taskApplyId)) {
                            doConfirmDialog(5, "是否需要提交该任务?");
                        } else {
                            if (jsonObject.get("message") != null) {
                                String messageStr = jsonObject.get("message").getAsString();
                               CustomToast.INSTANCE.showToast(context,messageStr);
                            }
                            Constant.formRefreshFlag = true;
                            finish();
                        }
                    } else {
                        // A code other than "1", or a network error, re-enables the button so the
                        // user can retry.
                        enableSaveTv(true);
                    }
                }

                @Override
                public void onError() {
                    enableSaveTv(true);
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        //流程判断
        if (httpType == 2) {
            // Flow check: posts the payload and reads back the counter and timer lists the user
            // must fill in. With none, the label switches to the save label, so the next click
            // goes straight to submit. Otherwise FlowCheckActivity opens with the lists, payload
            // and files.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(this, Constant.FLOW_CHECK_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String formStr = jsonObject.get("data").toString();
                            jsonObject = GsonUtils.structureGson(formStr);
                            //获取用户选择信息设置列表
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("counterSetList"))) {
                                String judgeTimersStr = jsonObject.get("counterSetList").toString();
                                counterSetList = GsonUtils.jsonToArrayList(judgeTimersStr, SingleApprovalUserSetModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("timerScriptEndList"))) {
                                String judgeTimersStr = jsonObject.get("timerScriptEndList").toString();
                                timerScriptEndList = GsonUtils.jsonToArrayList(judgeTimersStr, ApprovalLinkModel.class);
                            }
                            // Example: both lists come back empty, the total is 0, the label
                            // becomes the save label and the button is enabled for the final
                            // submit.
                            if (counterSetList.size() + timerScriptEndList.size() == 0) {
                                saveTv.setText(saveStr);
                                enableSaveTv(true);
                            } else {
                                Intent intent = new Intent(context, FlowCheckActivity.class);
                                intent.putExtra("counterSetList", (Serializable) counterSetList);
                                intent.putExtra("timerScriptEndList", (Serializable) timerScriptEndList);
                                intent.putExtra("jsonStrMap", (Serializable) jsonStrMap);
                                intent.putExtra("formMethod", formMethod);
                                intent.putExtra("formId", formId);
                                intent.putExtra("moduleFlag", moduleFlag);
                                intent.putExtra("fileMap", (Serializable) fileMap);
                                startActivityForResult(intent, FLOW_CHECK_REQUEST_CODE);
                            }
                        }
                    }
                }

                // Re-enables the button whatever the outcome.
                @Override
                public void onFinish() {
                    enableSaveTv(true);
                }
            }).sendPost(0,true);
        }
        //修改表单初始化
        if (httpType == 3) {
            // Init for modification or approval update. The record is identified by formId and
            // dataId inside jsonStr, and mode 3 adds isAppUpdate 0. These keys stay in jsonStrMap
            // until the next save click clears it; doSaveFormJson then adds formId and dataId
            // back, but not isAppUpdate.
            jsonStrMap.put("formId",formId);
            jsonStrMap.put("dataId",dataId);
            if(moduleFlag == 3){
                jsonStrMap.put("isAppUpdate",0);
            }
            paramsMap.put("jsonStr",  GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(this, Constant.FORM_UPDATE_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String formStr = jsonObject.get("data").toString();
                            jsonObject = GsonUtils.structureGson(formStr);
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("flowId"))) {
                                flowId = jsonObject.get("flowId").getAsString();
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("formJson"))) {
                                String formJson = jsonObject.get("formJson").getAsString();
                                jsonToEntityModel = GsonUtils.stringToObject(formJson, JsonToEntityModel.class);
                                // The title is set here as well; the rest of the response is
                                // handled like the new-form init.
                                titleBarNameTv.setText(jsonToEntityModel.getFormCnName());
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("conditionSet"))) {
                                String conditionSetStr = jsonObject.get("conditionSet").toString();
                                conditionSetModel = GsonUtils.stringToObject(conditionSetStr, ConditionSetModel.class);
                            }
                            //内部表单关系
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("innerFormRelateList"))) {
                                String innerFormRelateModelListStr = jsonObject.get("innerFormRelateList").toString();
                                Type type = new TypeToken<Map<String, InnerFormRelateModel>>() {}.getType();
                                final Gson gson = new Gson();
                                Map<String, InnerFormRelateModel> innerFormRelateModelList = gson.fromJson(innerFormRelateModelListStr, type);
                                jsonToEntityModel.setInnerFormRelateList(innerFormRelateModelList);
                            }
                            if (jsonToEntityModel != null) {
                                initLayout();
                                clearEdittextFocus();
                                scrollview.smoothScrollTo(0, 0);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("globalAndChildVarList"))) {
                                String parentFlowSonTimersStr = jsonObject.get("globalAndChildVarList").toString();
                                globalAndChildVarList = GsonUtils.jsonToArrayList(parentFlowSonTimersStr, ApprovalLinkModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("judgeList"))) {
                                String judgeListStr = jsonObject.get("judgeList").toString();
                                judgeList = GsonUtils.jsonToArrayList(judgeListStr, ApprovalLinkModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("routeDirectionList"))) {
                                String judgeTimersStr = jsonObject.get("routeDirectionList").toString();
                                routeDirectionList = GsonUtils.jsonToArrayList(judgeTimersStr, SelectDirectionModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("counterSetList"))) {
                                String judgeTimersStr = jsonObject.get("counterSetList").toString();
                                counterSetList = GsonUtils.jsonToArrayList(judgeTimersStr, SingleApprovalUserSetModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("timerScriptEndList"))) {
                                String judgeTimersStr = jsonObject.get("timerScriptEndList").toString();
                                timerScriptEndList = GsonUtils.jsonToArrayList(judgeTimersStr, ApprovalLinkModel.class);
                            }
                            initFlowInfo();
                            LogUtil.i("aa", "渲染结束");
                        }
                    }
                }

                @Override
                public void onFinish() {
                    enableSaveTv(true);
                }
            }).sendPost(0, true);
        }
        //修改表单提交
        if (httpType == 4) {
            // Saves a modification, like httpType 1 but with ".update" and formMethod's update
            // URL. On success without a task it also closes the detail screen, and the file map
            // goes to deleteVideo only on that ending.
            paramsMap.put("operation", formId + ".update");
            paramsMap.put("formId", formId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(this, formMethod.getUpdateURL(), paramsMap, new HttpClient.HttpAllCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {

                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String formStr = jsonObject.get("data").toString();
                            JsonObject dataObject = GsonUtils.structureGson(formStr);
                            if (dataObject.get("taskApplyId")!=null) {
                                taskApplyId = dataObject.get("taskApplyId").getAsString();
                            }
                        }
                        // Same task branching as the new-form save.
                        if (!Utils.stringIsEmpty(taskApplyId)) {
                            doConfirmDialog(5, "是否需要提交该任务?");
                        } else {
                            if (jsonObject.get("message") != null) {
                                String messageStr = jsonObject.get("message").getAsString();
                                CustomToast.INSTANCE.showToast(context,messageStr);
                            }
                            Constant.formRefreshFlag = true;
                            if (FormDetailActivity.getActivity() != null) {
                                FormDetailActivity.getActivity().finish();
                            }
                            FileUtils.deleteVideo(fileMap);
                            finish();
                        }
                    } else {
                        enableSaveTv(true);
                    }
                }

                @Override
                public void onError() {
                    enableSaveTv(true);
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        //提交任务
        if (httpType == 5) {
            // Submits the task returned by the last save. paramsMap still carries that save's
            // parameters alongside taskApplyId.
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(this, Constant.TASK_SUBMIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null){
                            String messageStr = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context,messageStr);
                        }

                    }
                }

                // The screen closes, together with the detail screen, whether or not the submit
                // succeeded; the server's message is only shown on code "1".
                @Override
                public void onFinish() {
                    enableSaveTv(true);
                    Constant.formRefreshFlag = true;
                    if (FormDetailActivity.getActivity() != null) {
                        FormDetailActivity.getActivity().finish();
                    }
                    finish();
                }
            }).sendPost(0, true);
        }
        //复制新增表单初始化
        if (httpType == 6) {
            // Copy init: parses copyDataStr supplied by the caller instead of calling the server.
            // No condition set or inner form relations are read here, so conditionSetModel stays
            // null and doJudge goes straight to server verification. The form is rendered only
            // when formJson is present.
            JsonObject jsonObject = GsonUtils.structureGson(copyDataStr);
            if (!Utils.jsonElementIsEmpty(jsonObject.get("flowId"))) {
                flowId = jsonObject.get("flowId").getAsString();
            }
            if (!Utils.jsonElementIsEmpty(jsonObject.get("formJson"))) {
                String formJson = jsonObject.get("formJson").getAsString();
                jsonToEntityModel = GsonUtils.stringToObject(formJson, JsonToEntityModel.class);
                titleBarNameTv.setText(jsonToEntityModel.getFormCnName());
                initLayout();
                clearEdittextFocus();
                scrollview.smoothScrollTo(0, 0);
            }
            if (!Utils.jsonElementIsEmpty(jsonObject.get("globalAndChildVarList"))) {
                String parentFlowSonTimersStr = jsonObject.get("globalAndChildVarList").toString();
                globalAndChildVarList = GsonUtils.jsonToArrayList(parentFlowSonTimersStr, ApprovalLinkModel.class);
            }
            if (!Utils.jsonElementIsEmpty(jsonObject.get("judgeList"))) {
                String judgeListStr = jsonObject.get("judgeList").toString();
                judgeList = GsonUtils.jsonToArrayList(judgeListStr, ApprovalLinkModel.class);
            }
            if (!Utils.jsonElementIsEmpty(jsonObject.get("routeDirectionList"))) {
                String judgeTimersStr = jsonObject.get("routeDirectionList").toString();
                routeDirectionList = GsonUtils.jsonToArrayList(judgeTimersStr, SelectDirectionModel.class);
            }
            if (!Utils.jsonElementIsEmpty(jsonObject.get("counterSetList"))) {
                String judgeTimersStr = jsonObject.get("counterSetList").toString();
                counterSetList = GsonUtils.jsonToArrayList(judgeTimersStr, SingleApprovalUserSetModel.class);
            }
            if (!Utils.jsonElementIsEmpty(jsonObject.get("timerScriptEndList"))) {
                String judgeTimersStr = jsonObject.get("timerScriptEndList").toString();
                timerScriptEndList = GsonUtils.jsonToArrayList(judgeTimersStr, ApprovalLinkModel.class);
            }
            // Runs even when formJson was absent, so the label and the branch elements are still
            // set up.
            initFlowInfo();
        }
        //审批更新表单
        if(httpType == 7){
            // Approval update: the JSON payload is jsonStrMap overlaid with approveParamsMap.
            // Example: if both maps hold "dataId", the approval value is sent.
            paramsMap.put("formId", formId);
            Map<String,Object> approveParamsMapResult = new HashMap<>();
            approveParamsMapResult.putAll(jsonStrMap);
            approveParamsMapResult.putAll(approveParamsMap);

            // Approval files go into paramsMap next to the form files already put there by
            // doSaveFormJson.
            paramsMap.putAll(approveParamsFileMap);

            paramsMap.put("jsonStr", GsonUtils.objectToString(approveParamsMapResult));

            HttpClient.obtain(this, Constant.TASK_APPROVE_UPDATE_FORM_URL, paramsMap, new HttpClient.HttpAllCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // On success, both the approval screen and the detail screen are closed and
                    // the approving task list is flagged for refresh.
                    if(jsonObject.get("code").getAsString().equals("1")){
                        if(TaskApproveActivity.getActivity()!=null){
                            TaskApproveActivity.getActivity().finish();
                        }
                        if(FormDetailActivity.getActivity()!=null){
                            FormDetailActivity.getActivity().finish();
                        }
                        Constant.approvingTaskRefreshFlag = true;
                        finish();
                    }
                    else{
                        enableSaveTv(true);
                    }
                }

                @Override
                public void onError() {
                    enableSaveTv(true);
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        //逻辑判断
        if (httpType == 8) {
            // Server verification: the operation suffix depends on the mode, ".save" for 0 and 2
            // and ".update" for 1 and 3. Returned messages open the warning dialog aimed at the
            // matching submit type (1, 4 or 7).
            if (moduleFlag == 0 || moduleFlag == 2) {//0填报，2复制新增
                paramsMap.put("operation", formId + ".save");
            } else if (moduleFlag == 1) {//1修改申请
                paramsMap.put("operation", formId + ".update");
            }else if(moduleFlag == 3){//审批更新表单
                paramsMap.put("operation", formId + ".update");
            }
            paramsMap.put("formId", formId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(this, Constant.FORM_VERIFY_URL, paramsMap, new HttpClient.HttpAllCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        List<String> judgeMessageList = new ArrayList<>();
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String formStr = jsonObject.get("data").toString();
                            jsonObject = GsonUtils.structureGson(formStr);
                            if (jsonObject.get("judgeMessageList")!=null) {
                                judgeMessageList = GsonUtils.jsonToStringArray(jsonObject.get("judgeMessageList").toString());
                            }
                        }
                        if (!Utils.listIsEmpty(judgeMessageList)) {
                            if (moduleFlag == 0 || moduleFlag == 2) {//0填报，2复制新增
                                doJudgeMessageRemindDialog(judgeMessageList, 1);
                            } else if (moduleFlag == 1) {//1修改申请
                                doJudgeMessageRemindDialog(judgeMessageList, 4);
                            }else if(moduleFlag ==3){
                                doJudgeMessageRemindDialog(judgeMessageList, 7);
                            }
                        } else {
                            // With no messages, the same choice is made here directly. The save
                            // label means no workflow step is pending, so the matching submit is
                            // sent. Otherwise, counter and timer entries go to FlowCheckActivity
                            // or, with none, the flow check (2) runs to fetch them.
                            String saveTvStr = saveTv.getText().toString().trim();
                            if (saveTvStr.equals(saveStr)) {
                                if (moduleFlag == 0 || moduleFlag == 2) {//0填报，2复制新增
                                    httpRequest(1);
                                } else if (moduleFlag == 1) {//1修改申请
                                    httpRequest(4);
                                }else if(moduleFlag ==3){
                                    httpRequest(7);
                                }
                            } else {
                                if (moduleFlag == 0 || moduleFlag == 2) {//新增或复制新增
                                    if(counterSetList.size() + timerScriptEndList.size()>0){
                                        Intent intent = new Intent(context, FlowCheckActivity.class);
                                        intent.putExtra("counterSetList", (Serializable) counterSetList);
                                        intent.putExtra("timerScriptEndList", (Serializable) timerScriptEndList);
                                        intent.putExtra("jsonStrMap", (Serializable) jsonStrMap);
                                        intent.putExtra("formMethod", formMethod);
                                        intent.putExtra("formId", formId);
                                        intent.putExtra("moduleFlag", moduleFlag);
                                        intent.putExtra("fileMap", (Serializable) fileMap);
                                        startActivityForResult(intent, FLOW_CHECK_REQUEST_CODE);
                                    }else {
                                        httpRequest(2);
                                    }
                                } else {//修改申请或审批更新表单
                                    if (counterSetList.size() + timerScriptEndList.size() > 0) {
                                        Intent intent = new Intent(context, FlowCheckActivity.class);
                                        intent.putExtra("counterSetList", (Serializable) counterSetList);
                                        intent.putExtra("timerScriptEndList", (Serializable) timerScriptEndList);
                                        intent.putExtra("jsonStrMap", (Serializable) jsonStrMap);
                                        intent.putExtra("formMethod", formMethod);
                                        intent.putExtra("formId", formId);
                                        intent.putExtra("moduleFlag", moduleFlag);
                                        intent.putExtra("fileMap", (Serializable) fileMap);
                                        startActivityForResult(intent, FLOW_CHECK_REQUEST_CODE);
                                    } else {
                                        httpRequest(2);
                                    }
                                }
                            }
                        }
                    }
                    else{
                        enableSaveTv(true);
                    }
                }

                @Override
                public void onError() {
                    enableSaveTv(true);
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);

        }
        //暂存
        if(httpType == 9){
            // Temporary save posts to the temp-save URL with operation ".save" in every mode. On
            // code "1" the files are passed to deleteVideo, the list is flagged for refresh, and
            // both this screen and the detail screen close. The right text is re-enabled in every
            // case.
            paramsMap.put("operation", formId + ".save");
            paramsMap.put("formId", formId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient.obtain(this, Constant.FORM_TEMP_SAVE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if(jsonObject.get("code").getAsString().equals("1")){
                        FileUtils.deleteVideo(fileMap);
                        Constant.formRefreshFlag = true;
                        if(FormDetailActivity.getActivity()!=null){
                            FormDetailActivity.getActivity().finish();
                        }
                        finish();
                    }
                }

                @Override
                public void onFinish() {
                    enableCopyTv(true);
                }
            }).sendPost(0,true);


        }
    }

    /**
     * Empties the shared view list when the screen is destroyed, matching the clear done in
     * initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(Constant.formViewList!=null){
            Constant.formViewList.clear();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_form_add;
    }

    /**
     * Empty; the right icon is hidden in initViews.
     */
    @Override
    public void onRightIvClick() {

    }
}

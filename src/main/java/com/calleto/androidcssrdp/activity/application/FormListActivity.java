/*
 * Shows the records of one form, choosing a list, calendar or tree fragment from settings the
 * server returns, and offers add, share and "set/cancel common use" actions. The flow runs
 * initViews, which reads the intent extras, then httpRequest(0); when that succeeds it fills the
 * operation, condition and field lists, and then runs initOp, initSortData, initShowField and
 * initFragment in that order. Menu choices lead back into httpRequest with type 2 or 3, which
 * reload through type 0, or type 4, which fetches a share argument before the share popup and
 * doShare run. A static field exposes the latest instance to other code.
 */
package com.calleto.androidcssrdp.activity.application;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivityWithBackHome;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.SelectOperation;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.entity.Sort;
import com.calleto.androidcssrdp.otherWeight.MorePopupWindow;
import com.calleto.androidcssrdp.otherWeight.SharePopupWindow;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;
import com.star.dialog.NetworkRequestDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FormListActivity extends BaseActivityWithBackHome implements View.OnClickListener, MorePopupWindow.OnPopItemClickListerer, SharePopupWindow.OnSharePopItemClickListerer {
    /**
     * Form id taken from the intent; it is sent as "formId" by request types 0, 2 and 3 and is
     * part of the share argument in type 4.
     */
    private String formId;
    private String formName;

    /**
     * Replaced wholesale by the init response; initOp walks it to build formMethod and the menu
     * labels.
     */
    private List<SelectOperation> operationList = new ArrayList<>();
    private List<ElementModel> conditionList = new ArrayList<>();
    private List<FormShowFiled> showFieldList = new ArrayList<>();
    /**
     * Built by initSortData from showFieldList and handed to the fragments as their sort options.
     */
    private List<Sort> sortNameList = new ArrayList<>();

    /**
     * Optional map from the intent; only the list fragment receives it.
     */
    private Map<String, Object> linkMap;
    /**
     * Stays null until the first successful init response, when initOp creates it; the add button
     * that passes it on is only made visible inside initOp.
     */
    private FormMethod formMethod;
    /**
     * 0 when the operations offer "setCommonUseOp", 1 when they offer "cancelCommonUseOp";
     * setFormComm and its confirm button read it to choose request type 2 or 3.
     */
    private int commUseFlag = 0;

    /**
     * Used as the share description; doShare falls back to the app name when it is empty.
     */
    public String formDescribe = "";
    /**
     * Labels for the "more" popup; a popup position indexes straight into this list, so it must
     * not change while the popup is open.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * The fragment on screen now; setFragment hides it before it shows another, and "切换" compares
     * against it to decide which way to toggle.
     */
    private Fragment curFragment;
    public FormListFragment formListFragment;//列表
    public FormListCalFragment formListCalFragment;//日历
    public FormListTreeFragment formListTreeFragment;//树形

    /**
     * Set from the response; the value "0" turns on the calendar view, and it is checked before
     * isTree.
     */
    private String isCalendar = "";//日历
    private String isTree = "";//树形
    public OptionsPickerView mDataOption;//分享选择时间
    private TextView selectTimeTv;
    /**
     * Defaults to "0" unless the init response supplies one; it is passed only to the list
     * fragment.
     */
    private String detailType = "0";

    private CustomAlertDialog.Builder shareSelectTimeDialogBuilder;//分享时间设置
    private View dialogContentView;//分享时间设置
    /**
     * Starts as the first entry of MyApp.shareTimeList, so that list must not be empty; its id is
     * sent as "usefulTime" in request type 4.
     */
    private ShowModel selectShareTime;//分享时间
    private SharePopupWindow sharePopupWindow;
    /**
     * Set only by a successful type 4 response, before the share popup is shown.
     */
    private String formShareURL;/*分享URL*/
    /**
     * Progress dialog shown while a share is running and closed by the share callbacks, onStart
     * and onActivityResult.
     */
    private Dialog dialog;


    /**
     * Taken from the first LinkPassValModel passed in, if it has any fields; otherwise it stays an
     * empty list.
     */
    private List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList = new ArrayList<>();
    private List<LinkPassValModel> linkPassValList;

    public static FormListActivity formListActivity;

    /**
     * Returns the instance that last ran initViews, or null if none has.
     */
    public static FormListActivity getActivity() {
        return formListActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_form_list;
    }

    @Override
    public void initViews() {
        formListActivity = this;
        // The base title bar's right buttons are reused: the sort icon becomes an "add" button and
        // the filter icon a "more" button, and both stay hidden until initOp finds matching
        // operations.
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.INVISIBLE);
        rightSortIv.setImageResource(R.mipmap.ic_add_white_nav);
        rightFilterIv.setImageResource(R.mipmap.ic_more_white_nav_1);
        rightSortIv.setVisibility(View.GONE);
        rightFilterIv.setVisibility(View.GONE);
        formId = getIntent().getStringExtra("formId");
        // The name from the intent is only a first title; the init response's "formCnName"
        // replaces it when present.
        if (null != getIntent().getStringExtra("formName")) {
            formName = getIntent().getStringExtra("formName");
        }
        titleBarNameTv.setText(formName);
        dialog = NetworkRequestDialog.createDialog(context);
        selectShareTime = MyApp.shareTimeList.get(0);
        //联动赋值
        if (null != getIntent().getSerializableExtra("linkPassValList")) {
            linkPassValList = (List<LinkPassValModel>) getIntent().getSerializableExtra("linkPassValList");
        }
        // Only the first model's field list is used; a null or empty list keeps the default empty
        // list.
        if (!Utils.listIsEmpty(linkPassValList) && null != linkPassValList.get(0)) {
            if (!Utils.listIsEmpty(linkPassValList.get(0).getLinkValueFieldList())) {
                linkValueFieldModelList = linkPassValList.get(0).getLinkValueFieldList();
            }
        }
        if (null != getIntent().getSerializableExtra("linkMap")) {
            linkMap = (Map<String, Object>) getIntent().getSerializableExtra("linkMap");
        }
        Constant.formRefreshFlag = false;
        // Type 0 loads the form configuration; nothing below the title bar is built until its
        // response arrives.
        httpRequest(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Closes the progress dialog when the activity becomes visible again, for example after
        // returning from a share screen.
        SocializeUtils.safeCloseDialog(dialog);
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    /**
     * The sort icon now acts as "add": it opens FormAddActivity with moduleFlag 0 and the URLs
     * built by initOp.
     */
    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
        Intent intent = new Intent(context, FormAddActivity.class);
        intent.putExtra("formId", formId);
        intent.putExtra("formName", formName);
        intent.putExtra("formMethod", formMethod);
        intent.putExtra("moduleFlag", 0);
        startActivity(intent);
    }

    @Override
    public void onRightFilterClick() {
        // The filter icon opens the "more" menu built from stringList.
        super.onRightFilterClick();
        showMorePop();
    }

    @Override
    public void onSharePopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        // Maps the popup position to a platform label in MyApp.sharelList; any label not matched
        // below does nothing.
        String selectModel = MyApp.sharelList.get(position).getName();
        switch (selectModel) {
            case "微信":
                doShare(SHARE_MEDIA.WEIXIN);
                break;
            case "朋友圈":
                doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case "QQ好友": {
                doShare(SHARE_MEDIA.QQ);
            }
            break;
            case "钉钉":
                doShare(SHARE_MEDIA.DINGTALK);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress dialog, then shares formShareURL as a web link titled with formName, with
     * a fixed thumbnail and formDescribe as its text; shareListener gets the result.
     */
    private void doShare(SHARE_MEDIA platform) {
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
        // An empty description falls back to the app name, and the fallback is stored, so it stays
        // for later shares.
        if (Utils.stringIsEmpty(formDescribe)) {
            formDescribe = context.getResources().getString(R.string.app_name);
        }
        UMImage thumb = new UMImage(this, R.mipmap.ic_form_share_logo);
        UMWeb web = new UMWeb(formShareURL);
        web.setTitle(formName);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(formDescribe);//描述
        new ShareAction(FormListActivity.this).withMedia(web).setPlatform(platform).setCallback(shareListener).share();

    }

    /**
     * Every outcome (result, error or cancel) closes the progress dialog; only an error also shows
     * a toast with the exception message.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            CustomToast.INSTANCE.showToast(context,"失败:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share API gets the result only when it is RESULT_OK; the dialog is closed on every
        // path.
        if (resultCode == RESULT_OK) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            SocializeUtils.safeCloseDialog(dialog);
        }
        SocializeUtils.safeCloseDialog(dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share API's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Adds one Sort per field whose isSort is "0", labeled "按<Chinese name>排序" and keyed by the
     * English name; for example a field "日期"/"date" gives Sort("按日期排序", 0, "date").
     */
    private void initSortData() {
        for (FormShowFiled formShowFiled : showFieldList) {
            if (formShowFiled.getIsSort().equals("0")) {
                sortNameList.add(new Sort("按" + formShowFiled.getElementCnName() + "排序", 0, formShowFiled.getElementEnName()));
            }
        }
    }

    /**
     * 根据操作允许，拼接URL
     */
    private void initOp() {
        // A new FormMethod on each call, so an operation missing from a reload leaves its URL
        // unset.
        formMethod = new FormMethod();
        for (SelectOperation selectOperation : operationList) {
            // Each operation's URL is Constant.PRIVATE_URL followed by what Utils.subStringLast
            // returns for its callMethod.
            String url = Constant.PRIVATE_URL + Utils.subStringLast(selectOperation.getCallMethod());
            if (selectOperation.getOperateEnName().equals("saveOp")) {
                formMethod.setSaveURL(url);//新建
                // Having a "saveOp" is what makes the add button appear.
                rightSortIv.setVisibility(View.VISIBLE);
            }
            if (selectOperation.getOperateEnName().equals("updateOp")) {
                formMethod.setUpdateURL(url);//修改
            }
            if (selectOperation.getOperateEnName().equals("selectOp")) {
                formMethod.setSelectURL(url);//查询
            }
            if (selectOperation.getOperateEnName().equals("deleteOp")) {
                formMethod.setDeleteURL(url);//删除
            }
            if (selectOperation.getOperateEnName().equals("enableOp")) {
                formMethod.setEnableURL(url);//启用
            }
            if (selectOperation.getOperateEnName().equals("disableOp")) {
                formMethod.setDisableURL(url);//禁用
            }
            if (selectOperation.getOperateEnName().equals("detailOp")) {
                formMethod.setDetailURL(url);//详情
            }
            if (selectOperation.getOperateEnName().equals("detailTabOp")) {
                formMethod.setDetailTabURL(url);//详情含tab
            }
            if (selectOperation.getOperateEnName().equals("detailShareOp")) {
                formMethod.setDetailShareURL(url);//分享详情
            }
            if (selectOperation.getOperateEnName().equals("printOp")) {
                formMethod.setPrintURL(url);//打印
            }
            if (selectOperation.getOperateEnName().equals("payAttentionOp")) {
                formMethod.setPayAttentionURL(url);//关注
            }
            if (selectOperation.getOperateEnName().equals("cancelPayAttentionOp")) {
                formMethod.setCancelPayAttentionURL(url);//取消关注
            }
            if (selectOperation.getOperateEnName().equals("discussOp")) {
                formMethod.setDiscussURL(url);//讨论
            }
            if (selectOperation.getOperateEnName().equals("setMajorMatterOp")) {
                formMethod.setSetMajorMatterURL(url);//设为要事
            }
            if (selectOperation.getOperateEnName().equals("copyOp")) {
                formMethod.setCopyURL(url);//复制
            }
            // Only these three operations add menu labels, in the order they appear in
            // operationList.
            if (selectOperation.getOperateEnName().equals("saveShareOp")) {
                formMethod.setSaveShareURL(url);//分享添加
                stringList.add("分享添加");
            }
            if (selectOperation.getOperateEnName().equals("setCommonUseOp")) {
                formMethod.setSetCommonUseURL(url);//设为常用
                // If both common-use operations arrive, the one processed last decides
                // commUseFlag.
                commUseFlag = 0;
                stringList.add("设为常用");
            }
            if (selectOperation.getOperateEnName().equals("cancelCommonUseOp")) {
                formMethod.setCancelCommonUseURL(url);//取消常用
                commUseFlag = 1;
                stringList.add("取消常用");
            }
            if (selectOperation.getOperateEnName().equals("treeOp")) {
                formMethod.setTreeURL(url);//树形
            }
        }
        // The "more" icon is shown only when at least one label was added by this loop.
        if (Utils.listIsEmpty(stringList)) {
            rightFilterIv.setVisibility(View.GONE);
        } else {
            rightFilterIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the first type "25" field to the end of showFieldList and gives the other fields
     * layout positions.
     */
    private void initShowField() {
        if (!Utils.listIsEmpty(showFieldList)) {
            FormShowFiled elementModel = null;
            for (FormShowFiled filed : showFieldList) {
                if (filed.getType().equals("25")) {
                    elementModel = filed;
                    // Breaking right after the remove ends the for-each before the iterator can
                    // advance over the changed list.
                    showFieldList.remove(filed);
                    break;
                }
            }
            // consecutive layout "1" fields alternate between position 0 and 1
            int selectLayout = 0;
            // Example layouts "1","1","1","2","1" give positions 0, 1, 0, -1, 0: any layout other
            // than "1" gets -1 and restarts the pairing at 0.
            for (FormShowFiled filed : showFieldList) {
                if (filed.getLayout().equals("1")) {
                    filed.setPosition(selectLayout);
                    if (selectLayout == 0) {
                        selectLayout = 1;
                    } else {
                        selectLayout = 0;
                    }
                } else {
                    filed.setPosition(-1);
                    selectLayout = 0;
                }
            }
            // Re-added after the position pass, so that pass never sets its position.
            if (null != elementModel) {
                showFieldList.add(elementModel);
            }
        }
    }

    private void initFragment() {
        // Each fragment is only created while its field is null, so later calls reuse the
        // instances built from the lists at that time.
        if (null == formListFragment) {
            formListFragment = FormListFragment.newInstance(formId, formMethod, detailType, conditionList, sortNameList, showFieldList, linkValueFieldModelList, linkMap);
        }
        if (null == formListCalFragment) {
            formListCalFragment = FormListCalFragment.newInstance(formId, formMethod, conditionList, sortNameList, showFieldList);
        }
        if (null == formListTreeFragment) {
            formListTreeFragment = FormListTreeFragment.newInstance(formId, formMethod, conditionList, sortNameList, showFieldList);
        }
        /**
         * 1、优先日历
         * 2、树形，
         * **/
        if (isCalendar.equals("0")) {
            // "切换" lets the user toggle between the calendar or tree view and the plain list; it
            // is added to stringList after initOp has set the "more" icon's visibility.
            stringList.add("切换");
            setFragment(formListCalFragment);
        } else if (isTree.equals("0")) {
            stringList.add("切换");
            setFragment(formListTreeFragment);
        } else {
            setFragment(formListFragment);
        }
    }

    /**
     * 设置常用或者取消
     */
    private void setFormComm() {
        // The prompt depends on commUseFlag; the confirm button reads the flag again when clicked,
        // sending type 2 to set or type 3 to cancel.
        String msg;
        if (commUseFlag == 0) {
            msg = "是否确认设为常用?";
        } else {
            msg = "是否确认取消常用?";
        }
        new CustomAlertDialog.Builder(context).setTitle("提示").setMessage(msg)
                .setThemeColor(Constant.theme.themeColor).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                /*设为常用*/
                if (commUseFlag == 0) {
                    httpRequest(2);
                } else {
                    httpRequest(3);
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 分享弹窗
     */
    private void showSharePop() {
        // The popup is built once and reused, but its data is set again from MyApp.sharelList each
        // time it opens.
        if (null == sharePopupWindow) {
            sharePopupWindow = new SharePopupWindow(context, this);
        }
        sharePopupWindow.setData(MyApp.sharelList);
        sharePopupWindow.showPopupWindow(findViewById(R.id.root_layout));
    }

    private void shareSelectTime() {
        // The content view, its time label and the builder are made on the first call only; later
        // calls reuse the same view in a new dialog.
        if (null == shareSelectTimeDialogBuilder) {
            dialogContentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_select_time, null);
            selectTimeTv = dialogContentView.findViewById(R.id.select_time_tv);
            Utils.setTextDrawableRightSizeDown(context, selectTimeTv);
            selectTimeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimeDialog();
                }
            });
            shareSelectTimeDialogBuilder = new CustomAlertDialog.Builder(context);
        }
        shareSelectTimeDialogBuilder.setTitle("分享时效").setContentView(dialogContentView)
                .setThemeColor(Constant.theme.themeColor).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming asks the server for a share argument with the chosen time; the share
                // popup opens only after that succeeds.
                httpRequest(4);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void showTimeDialog() {
        // The picker is built once; options1 indexes MyApp.shareTimeList, the same list it
        // displays.
        if (null == mDataOption) {
            mDataOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Updates both the value sent as "usefulTime" and the label shown in the
                    // share-time dialog.
                    selectShareTime = MyApp.shareTimeList.get(options1);
                    selectTimeTv.setText(selectShareTime.getShowName());
                }
            }).build();
            mDataOption.setPicker(MyApp.shareTimeList);
        }
        mDataOption.show();
    }


    /**
     * The first time, a fragment is added to replace_layout with the current one hidden; after
     * that, the two are swapped by hide/show, so each fragment keeps its state.
     */
    public void setFragment(Fragment fragment) {
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            if (curFragment != null) {
                fTransaction.hide(curFragment);
            }
            // commitAllowingStateLoss lets this run from a network callback even after the
            // activity's state is saved, without an exception.
            fTransaction.add(R.id.replace_layout, fragment).commitAllowingStateLoss();
        } else {
            fTransaction.hide(curFragment).show(fragment).commitAllowingStateLoss();
        }
        curFragment = fragment;
    }

    private void showMorePop() {
        // An empty stringList shows a "no access" toast instead of the menu.
        if (Utils.listIsEmpty(stringList)) {
            CustomToast.INSTANCE.showToast(context,context.getResources().getString(R.string.no_access));
        } else {
            // A new popup each time, anchored under the "more" icon and filled with the current
            // labels.
            MorePopupWindow morePopupWindow = new MorePopupWindow(context, this);
            morePopupWindow.setData(stringList);
            morePopupWindow.showPopupWindow(rightFilterIv);
        }
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes stringList, the same list the popup was filled with.
        String selectModel = stringList.get(position);
        switch (selectModel) {
            case "新建": {
                Intent intent = new Intent(context, FormAddActivity.class);
                intent.putExtra("formId", formId);
                intent.putExtra("moduleFlag", 0);
                intent.putExtra("formMethod", formMethod);
                intent.putExtra("formName", formName);
                startActivity(intent);
            }
            break;
            case "分享添加":
                shareSelectTime();
                break;
            case "设为常用":
                setFormComm();
                break;
            case "取消常用":
                setFormComm();
                break;
            case "切换":
                // Toggles: from the list it goes to the calendar (or the tree, if there is no
                // calendar), and from any other fragment back to the list.
                if (isCalendar.equals("0")) {
                    if (curFragment == formListFragment) {
                        setFragment(formListCalFragment);
                    } else {
                        setFragment(formListFragment);
                    }
                } else if (isTree.equals("0")) {
                    if (curFragment == formListFragment) {
                        setFragment(formListTreeFragment);
                    } else {
                        setFragment(formListFragment);
                    }
                }
                break;
            default:
        }
    }

    /**
     * Dispatches on type: 0 loads the form settings, 2 sets common use, 3 cancels it, 4 gets the
     * share argument; all of them post paramsMap, which comes from the base class.
     */
    @Override
    public void httpRequest(int type) {
        /**
         * 0 初始化
         * **/
        super.httpRequest(type);
        if (type == 0) {
            paramsMap.put("formId", formId);
            HttpClient.obtain(context, Constant.FORM_INIT_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject obj = GsonUtils.structureGson(result);
                    // Only a "code" of "1" counts as success; any other code is dropped with no
                    // message.
                    if (obj.get("code").getAsString().equals("1")) {
                        // Each key replaces its field only when present and not empty, so missing
                        // keys keep the defaults or the values from the intent.
                        if (!Utils.jsonElementIsEmpty(obj.get("data"))) {
                            JsonObject objData = GsonUtils.structureGson(obj.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(objData.get("operationList"))) {
                                String operationListStr = objData.get("operationList").toString();
                                operationList = GsonUtils.jsonToArrayList(operationListStr, SelectOperation.class);
                            }
                            if (!Utils.jsonElementIsEmpty(objData.get("conditionList"))) {
                                String conditionListStr = objData.get("conditionList").toString();
                                conditionList = GsonUtils.jsonToArrayList(conditionListStr, ElementModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(objData.get("showFieldList"))) {
                                String showFieldListStr = objData.get("showFieldList").toString();
                                showFieldList = GsonUtils.jsonToArrayList(showFieldListStr, FormShowFiled.class);
                            }
                            if (!Utils.jsonElementIsEmpty(objData.get("formDescribe"))) {
                                formDescribe = objData.get("formDescribe").getAsString();
                            }
                            if (!Utils.jsonElementIsEmpty(objData.get("formCnName"))) {
                                formName = objData.get("formCnName").getAsString();
                                titleBarNameTv.setText(formName);
                            }
                            //日历
                            if (!Utils.jsonElementIsEmpty(objData.get("isCalendar"))) {
                                isCalendar = objData.get("isCalendar").getAsString();
                            }
                            //树形
                            if (!Utils.jsonElementIsEmpty(objData.get("isTree"))) {
                                isTree = objData.get("isTree").getAsString();
                            }
                            //弹窗
                            if (!Utils.jsonElementIsEmpty(objData.get("detailType"))) {
                                detailType = objData.get("detailType").getAsString();
                            }
                        }
                        // Clearing first keeps a reload (after type 2 or 3) from repeating labels;
                        // initOp must run before initFragment, which adds "切换" and passes
                        // formMethod to the fragments.
                        stringList.clear();
                        initOp();//根据OP进行URL拼接
                        initSortData();//初始化排序条件
                        initShowField();
                        initFragment();
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        /**
         * 2 设置常用
         * ***/
        if (type == 2) {
            paramsMap.put("formId", formId);
            // Uses the URL initOp stored, so it needs a completed type 0 load.
            HttpClient.obtain(context, formMethod.getSetCommonUseURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject obj = GsonUtils.structureGson(result);
                    if (obj.get("code").getAsString().equals("1")) {
                        if (null != obj.get("message")) {
                            String message = obj.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context,message);
                        }
                        //重新初始化页面数据
                        httpRequest(0);
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        /**
         * 3 取消常用
         * ***/
        if (type == 3) {
            paramsMap.put("formId", formId);
            // Same flow as type 2, but against the cancel URL.
            HttpClient.obtain(context, formMethod.getCancelCommonUseURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject obj = GsonUtils.structureGson(result);
                    if (obj.get("code").getAsString().equals("1")) {
                        if (null != obj.get("message")) {
                            String message = obj.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context,message);
                        }
                        //重新初始化页面数据
                        httpRequest(0);
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
        /**
         * 4 获取分享md5
         * ***/
        if (type == 4) {
            // The argument is built by plain concatenation of formId and formName; the server
            // sends back an "argument" value that is used to form the share link.
            String sharedURL = "add_use_share&formId=" + formId + "&title=" + formName;
            paramsMap.put("argument", sharedURL);
            paramsMap.put("usefulTime", selectShareTime.getId());
            HttpClient.obtain(context, Constant.FORM_SHARE_MD5_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject obj = GsonUtils.structureGson(result);
                    if (obj.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(obj.get("data"))) {
                            JsonObject objData = GsonUtils.structureGson(obj.get("data").toString());
                            if (null != objData.get("argument")) {
                                String content = objData.get("argument").getAsString();
                                // The share link is FORM_SHARE_ADD_URL followed by the returned
                                // argument; if "argument" is missing, nothing opens.
                                formShareURL = Constant.FORM_SHARE_ADD_URL + content;
                                LogUtil.i("aa","formShareURL=" + formShareURL);
                                showSharePop();
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }
}

/*
 * Shows one form record in detail and runs the actions allowed on it. The first detail request
 * fetches the form definition, its values and its approval opinions, and setListAdapter flattens
 * them into one list for the RecyclerView. Operations from the intent's access model fill the
 * "more" popup, apart from approve and biz-flow trace, which become bottom buttons. Each popup
 * choice either opens another screen or passes a request code to httpRequest, usually after a
 * confirm dialog. Sharing has two paths: a stitched screenshot sent through the share SDK, or a
 * server-issued link. Printing chains template list, print and PDF download.
 */
package com.calleto.androidcssrdp.activity.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.bizFlow.BizFlowActivity;
import com.calleto.androidcssrdp.activity.application.formTabDetail.FormTabDetaiActivity;
import com.calleto.androidcssrdp.activity.application.mapTrace.MapTraceSearchActivity;
import com.calleto.androidcssrdp.activity.application.task.TaskApproveActivity;
import com.calleto.androidcssrdp.activity.application.task.TaskBackActivity;
import com.calleto.androidcssrdp.activity.application.task.TaskDelegateActivity;
import com.calleto.androidcssrdp.activity.application.task.TaskOpinionActivity;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.activity.common.TaskFlowTrackActivity;
import com.calleto.androidcssrdp.adapter.activity.application.FormDetailRecyleAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.AccessModel;
import com.calleto.androidcssrdp.entity.ApprovalOpinionModel;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.InnerFormRelateModel;
import com.calleto.androidcssrdp.entity.JsonToEntityModel;
import com.calleto.androidcssrdp.entity.Operation;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.otherWeight.MorePopupWindow;
import com.calleto.androidcssrdp.otherWeight.SharePopupWindow;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.CommonEntryUtils;
import com.calleto.androidcssrdp.utils.FileUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.ScreenShotUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.attachment.AttachDownloadActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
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

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 表单明细
 */

public class FormDetailActivity extends BaseActivity implements SharePopupWindow.OnSharePopItemClickListerer,
        View.OnClickListener, BGAOnItemChildClickListener,
        MorePopupWindow.OnPopItemClickListerer {
    /**
     * Vertical list of the flattened form elements and opinion rows; its layout manager is set in
     * initViews and its adapter is replaced on every detail load.
     */
    @BindView(R.id.detail_listview)
    RecyclerView detailListview;
    /**
     * Operation names offered in the "more" popup, as returned by AccessModelUtils.initTaskOp and
     * then trimmed in initViews; popup positions index this list directly, so it must not change
     * between showing the popup and handling a click.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Optional intent extra; when it is null the operation list stays empty and the share icon
     * stays hidden.
     */
    private AccessModel accessModel;
    private String dataId;
    private String formId;
    /**
     * Task application id sent to every task endpoint and to the approve, back, opinion, trace and
     * delegate screens; it stays null when the intent carries no such extra.
     */
    private String taskApplyId;

    /**
     * Read from the intent with default 0. At 0 the delete and update operations are dropped from
     * the popup; at 100 disable and enable go to the form endpoints (codes 21 and 22) instead of
     * the task endpoints (codes 4 and 5).
     */
    private int moduleFlag = 0;
    /**
     * Supplies the per-form URLs for detail, disable, enable, delete, attention, major matter,
     * copy and print; the detail load dereferences it, so the intent must provide it.
     */
    private FormMethod formMethod;
    /**
     * Description text for link sharing; when empty, doShareUMWeb replaces it with the app name
     * before building the share.
     */
    private String formDescribe;
    /**
     * Print templates from request 41; showPrintModelDialog preselects its first entry, so it is
     * only shown when this list is non-empty.
     */
    public List<ShowModel> printTemplateList = new ArrayList<>();
    /**
     * Biz-flow entries from request 44; with exactly one entry the flow screen opens directly,
     * with more the user picks one in a dialog.
     */
    public List<ShowModel> bizFlowList = new ArrayList<>();
    /**
     * Share validity chosen in the share-time picker; initViews defaults it to the first entry of
     * MyApp.shareTimeList and request 40 sends its id as usefulTime.
     */
    private ShowModel selectShareTime;

    //====分享部分开始
    private boolean isShotShare = false;
    /**
     * Platform picked for a screenshot share; stored before the bitmap is built so the handler can
     * read it once the worker thread finishes.
     */
    private SHARE_MEDIA shareMedia;
    private UMImage imagelocal;
    /**
     * Merged screenshot written by the worker thread in doShareBitmap and read by mHandler on the
     * main thread after message 1 arrives.
     */
    private Bitmap bitmap;
    /**
     * Progress dialog created once in initViews; share callbacks, onStart and onActivityResult
     * close it, and both share paths show it.
     */
    private Dialog dialog;
    //====分享部分结束

    //====审批处理开始
    @BindView(R.id.bottom_op_layout)
    LinearLayout bottomOpLayout;
    @BindView(R.id.approve_tv)
    TextView approveTv;
    @BindView(R.id.middle_view)
    View middleView;
    @BindView(R.id.biz_flow_tv)
    TextView bizFlowTv;
    /**
     * Form definition parsed from the "formJson" string of the detail response; it stays null
     * until a load succeeds, yet the link share and request 40 read its form name.
     */
    private JsonToEntityModel jsonToEntityModel;
    /**
     * The element list last given to the adapter, in adapter order.
     */
    private List<ElementModel> showModelList = new ArrayList<>();

    /**
     * Returns the instance stored by the most recent initViews, not necessarily the activity that
     * is visible now.
     */
    public static FormDetailActivity getActivity() {
        return formDetailActivity;
    }


    /**
     * Assigned in initViews; initViews also reads it back through getActivity to hand a context to
     * the layout manager.
     */
    public static FormDetailActivity formDetailActivity;
    /**
     * Approval opinions and discussions from the detail response; they are replaced only when the
     * response has an "opinionlist" field, and setListAdapter appends them after the form
     * elements.
     */
    private List<ApprovalOpinionModel> opinionlist = new ArrayList<>();

    /**
     * Only calls the base class; all screen setup lives in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Closes a share dialog still open when the user comes back from the share target. The refresh
     * flag is cleared before the reload so the detail is fetched once for each time another screen
     * sets it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SocializeUtils.safeCloseDialog(dialog);
        if (Constant.formDetailRefreshFlag) {
            Constant.formDetailRefreshFlag = false;
            httpRequest(0);
        }
    }

    /**
     * Layout resource that the base activity inflates for this screen.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_form_detail;
    }

    /**
     * Reads the intent extras, decides which toolbar icons and bottom buttons appear, and ends by
     * starting the detail load. The operation list must be fully trimmed before the more icon's
     * visibility is decided, because an empty list hides that icon.
     */
    @Override
    public void initViews() {
        formDetailActivity = FormDetailActivity.this;
        // Cleared here so that a flag left set earlier does not make onStart start a second detail
        // load on top of the one begun at the end of this method.
        Constant.formDetailRefreshFlag = false;
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightFilterLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.INVISIBLE);
        // The more icon is given its image but kept hidden until the trimmed operation list is
        // known to be non-empty.
        rightFilterIv.setImageResource(R.mipmap.ic_more_white_nav_1);
        rightFilterIv.setVisibility(View.GONE);

        rightSortIv.setVisibility(View.GONE);
        // A single progress dialog instance is reused by every share attempt.
        dialog = NetworkRequestDialog.createDialog(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(FormDetailActivity.this.getActivity(), LinearLayoutManager.VERTICAL, false);
        detailListview.setLayoutManager(layoutManager);

        approveTv.setOnClickListener(FormDetailActivity.this);
        bizFlowTv.setOnClickListener(FormDetailActivity.this);

        formId = getIntent().getStringExtra("formId");
        dataId = getIntent().getStringExtra("dataId");
        formMethod = (FormMethod) getIntent().getSerializableExtra("formMethod");

        if (getIntent().getSerializableExtra("accessModel") != null) {
            accessModel = (AccessModel) getIntent().getSerializableExtra("accessModel");
            // Converts the access model into the ordered operation names that the popup and the
            // click handler work with.
            stringList = AccessModelUtils.initTaskOp(accessModel);
        }
        if (getIntent().getStringExtra("taskApplyId") != null) {
            taskApplyId = getIntent().getStringExtra("taskApplyId");
        }

        // Defaults to 0 when the extra is missing, which also drops delete and update further
        // down.
        moduleFlag = getIntent().getIntExtra("moduleFlag", 0);

        if (getIntent().getStringExtra("formDescribe") != null) {
            formDescribe = getIntent().getStringExtra("formDescribe");
        }


        //====审批处理
        boolean hasApprove = false;
        boolean hasBizFlow = false;
        // Moves the approve and biz-flow trace entries out of the popup list because each has its
        // own bottom button. For example, a list of approve, submit and biz-flow trace ends up
        // holding only submit, with both flags true; continue skips the second comparison once an
        // entry has matched approve.
        Iterator<String> listIterator = stringList.iterator();
        while (listIterator.hasNext()) {
            String curString = listIterator.next();
            if (curString.equals(Operation.APPROVE.getName())) {
                listIterator.remove();
                hasApprove = true;
                continue;
            }

            if (curString.equals(Operation.BIZFLOWTRACE.getName())) {
                listIterator.remove();
                hasBizFlow = true;
            }
        }
        if (hasApprove) {
            approveTv.setVisibility(View.VISIBLE);
            // Tints the button's background shape with the theme color; the background must be a
            // GradientDrawable for this cast to work.
            GradientDrawable gradientDrawable = (GradientDrawable) approveTv.getBackground();
            gradientDrawable.setColor(Color.parseColor(Constant.theme.themeColor));
        } else {
            approveTv.setVisibility(View.GONE);
        }
        if (hasBizFlow) {
            bizFlowTv.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = (GradientDrawable) bizFlowTv.getBackground();
            gradientDrawable.setColor(Color.parseColor(Constant.theme.themeColor));
        } else {
            bizFlowTv.setVisibility(View.GONE);
        }

        // With neither button present the whole bottom bar is hidden; with both, the middle
        // separator is shown between them.
        if (!hasApprove && !hasBizFlow) {
            bottomOpLayout.setVisibility(View.GONE);
        } else {
            bottomOpLayout.setVisibility(View.VISIBLE);

            if (hasApprove && hasBizFlow) {
                middleView.setVisibility(View.VISIBLE);
            } else {
                middleView.setVisibility(View.GONE);

            }
        }


        //=====审批处理结束
        if (moduleFlag == 0) {
            // Removing through the iterator avoids a concurrent-modification error while the list
            // is being scanned.
            Iterator<String> iterator = stringList.iterator();
            while (iterator.hasNext()) {
                String curString = iterator.next();
                if (curString.equals(Operation.DELETE.getName())) {
                    iterator.remove();
                }

                if (curString.equals(Operation.UPDATE.getName())) {
                    iterator.remove();
                }
            }
        }

        // An empty operation list hides the more icon; showMorePop also checks for this and shows
        // a no-access toast instead.
        if (Utils.listIsEmpty(stringList)) {
            rightFilterIv.setVisibility(View.GONE);
        } else {
            rightFilterIv.setVisibility(View.VISIBLE);
        }


        // The sort icon is reused as the screenshot-share button and is shown only when the access
        // model grants the detail shot operation.
        if (accessModel != null) {
            if (AccessModelUtils.hasAccess(accessModel.getAppDetailShotOp())) {
                rightSortIv.setImageResource(R.mipmap.icon_share);
                rightSortIv.setVisibility(View.VISIBLE);
            } else {
                rightSortIv.setVisibility(View.GONE);
            }
        } else {
            rightSortIv.setVisibility(View.GONE);
        }

        // Widens the title bar background to the full screen width taken from Constant.display.
        RelativeLayout bgLayout = (RelativeLayout) titleBarLayout.findViewById(R.id.bg_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bgLayout.getLayoutParams();
        params.width = Constant.display.widthPixels;
        bgLayout.setLayoutParams(params);
        // Assumes MyApp.shareTimeList has at least one entry; this is the value sent if the user
        // confirms without opening the picker.
        selectShareTime = MyApp.shareTimeList.get(0);
        // Code 0 is the detail load; its success handler fills jsonToEntityModel and opinionlist
        // and then builds the list.
        httpRequest(0);

    }

    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
        // The base class handles the click first, then the operation popup opens anchored to the
        // more icon.
        showMorePop();
    }

    @Override
    public void onRightTvClick() {
    }

    @Override
    public void onRightIvClick() {
    }

    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
        // Setting this flag makes doShare take the screenshot path; request 40 resets it to false
        // for link sharing.
        isShotShare = true;
        showSharePop();
    }

    /**
     * Handles the two bottom buttons: approve opens the approval screen with task, form and data
     * ids, while biz-flow trace first fetches the flow list with code 44.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.approve_tv:
                intent = new Intent(context, TaskApproveActivity.class);
                intent.putExtra("taskApplyModelId", taskApplyId);
                intent.putExtra("formId", formId);
                intent.putExtra("dataId", dataId);
                startActivity(intent);
                break;
            case R.id.biz_flow_tv:
                httpRequest(44);
                break;
        }
    }


    /**
     * Shows the operation popup for the current stringList, or a no-access toast when the list is
     * empty so the user still gets feedback.
     */
    private void showMorePop() {
        if (Utils.listIsEmpty(stringList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
            return;
        }
        MorePopupWindow morePopupWindow = new MorePopupWindow(context,
                this);
        morePopupWindow.setData(stringList);
        morePopupWindow.showPopupWindow(rightFilterIv);
    }

    /**
     * Flattens the loaded form into adapter rows. Elements of type "24" are skipped; others are
     * kept only when isVisible and isAppVisible are "0" and isFormInnerHide is "1". A kept type
     * "12" element is followed by one "12-inner" row for each data row and adds an entry to
     * countList. When opinions exist, a header row is appended and the opinions are built into a
     * separate list for the adapter.
     */
    private void setListAdapter() {
        List<ElementModel> modelList;
        List<ElementModel> allmodelList = new ArrayList<>();
        List<Map<String, String>> countList = new ArrayList<>();
        List<ElementModel> opinionmodelList = new ArrayList<>();

        if (!Utils.listIsEmpty(jsonToEntityModel.getItems())) {
            modelList = new ArrayList<>();
            for (ElementModel elementModel : jsonToEntityModel.getItems()) {
                // Every top-level element is marked with module flag 2 before filtering, including
                // those that are later skipped.
                elementModel.setModuleFlag(2);
                if (!elementModel.getType().equals("24")) {
                    //可对外展示
                    if (elementModel.getIsVisible().equals("0") && elementModel.getIsAppVisible().equals("0") && elementModel.getIsFormInnerHide().equals("1")) {
                        modelList.add(elementModel);
                        if (elementModel.getType().equals("12")) {
//                        获取子表显示的数量
                            List<ElementModel> showElementList = new ArrayList<>();
                            if (!Utils.listIsEmpty(elementModel.getItems())) {
                                for (ElementModel curElementModel : elementModel.getItems()) {
                                    if (curElementModel.getIsVisible().equals("0") && curElementModel.getIsAppVisible().equals("0")) {
                                        showElementList.add(curElementModel);
                                    }
                                }
                            }
                            // subItemCount is the number of visible columns, not of data rows. For
                            // example, a sub-table with five columns, three of them visible, and
                            // two data rows gives subItemCount "3" and two "12-inner" rows that
                            // each hold three elements.
                            int subItemCount = showElementList.size();
                            Map<String, String> map = new HashMap<>();
                            // Inner rows are built only when the value is a list of row maps; any
                            // other value yields no inner rows, although the count entry below is
                            // still added.
                            if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
                                List<Map<String, Object>> mapList = (List<Map<String, Object>>) elementModel.getDataValue();
                                int size = mapList.size();
                                int index = 0;
                                // Each row writes its values into the shared column elements and
                                // then deep-copies them. Without the copy, every inner row would
                                // point at the same objects and show the last row's values.
                                for (Map<String, Object> curMap : mapList) {
                                    ElementModel curElementModel = new ElementModel();
                                    for (ElementModel item : showElementList) {
                                        item.setDataValue(curMap.get(item.getElementEnName()));
                                    }
                                    curElementModel.setType("12-inner");
                                    curElementModel.setItems(Utils.deepCopy(showElementList));
                                    curElementModel.setSubItemId(elementModel.getItemId());
                                    // Only the last inner row of a sub-table gets a divider; with
                                    // two rows, index 1 is the one flagged.
                                    if (index == size - 1) {
                                        curElementModel.setShowDivider(true);
                                    }
                                    modelList.add(curElementModel);
                                    index++;
                                }
                            }
                            // The adapter receives one count map per shown sub-table, keyed by the
                            // sub-table's itemId.
                            map.put("subItemCount", subItemCount + "");
                            map.put("itemId", elementModel.getItemId());
                            countList.add(map);
                        }
                    }
                }
            }
            allmodelList.addAll(modelList);
        }

        if (!Utils.listIsEmpty(opinionlist)) {
            // A header row that starts collapsed; the opinion rows themselves go into
            // opinionmodelList rather than allmodelList.
            ElementModel opinionElementModel = new ElementModel();
            opinionElementModel.setOpen(false);
            opinionElementModel.setType("opinion&disscuss");
            allmodelList.add(opinionElementModel);
            opinionmodelList.clear();
            int count = 0;
            for (ApprovalOpinionModel opinionModel : opinionlist) {
                // Opinions are numbered 0, 1, 2 and so on in response order.
                opinionModel.setCount(count);
                count++;
                ElementModel elementModel = new ElementModel();
                // Type "1" marks an approval opinion; any other type is treated as a discussion
                // entry.
                if (opinionModel.getType().equals("1")) {
                    elementModel.setType("opinion");
                } else {
                    elementModel.setType("disscuss");
                }
                elementModel.setDataValue(opinionModel);
                opinionmodelList.add(elementModel);
            }
        }

        FormDetailRecyleAdapter adapter = new FormDetailRecyleAdapter(context, allmodelList, countList, opinionmodelList, 0);
        // Kept in step with the adapter so that onItemChildClick positions resolve against the
        // same list.
        showModelList = allmodelList;
        adapter.setOnDeleteDisscussListener(new FormDetailRecyleAdapter.OnDeleteDisscussListener() {
            @Override
            public void onDeleteDisscuss(String disscussId) {
                // Stores the discussion id before the confirm dialog, because request 51 reads it
                // from this field rather than taking it as a parameter.
                formDataDiscussId = disscussId;
                doConfirmDialog(51, "是否确认删除该评论?");
            }
        });
        detailListview.setAdapter(adapter);
    }


    /**
     * position indexes stringList, so the popup must have been filled from that same list. Each
     * operation name is checked with its own if. Server actions go through doConfirmDialog, which
     * sends the matching request code; screen actions start an activity straight away.
     */
    @Override
    public void onPopItemClickListerer(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
        String name = stringList.get(position);
        if (name.equals(Operation.GISDETAIL.getName())) {
            intent = new Intent(context, MapTraceSearchActivity.class);
            intent.putExtra("dataId", dataId);
            intent.putExtra("formId", formId);
            startActivity(intent);
        }
        if (name.equals(Operation.DETAILTAB.getName())) {
            intent = new Intent(context, FormTabDetaiActivity.class);
            intent.putExtra("dataId", dataId);
            intent.putExtra("formId", formId);
            intent.putExtra("formMethod", formMethod);
            startActivity(intent);
        }
        if (name.equals(Operation.SUBMIT.getName())) {
            doConfirmDialog(1, "是否确认提交该任务?");
        }
        if (name.equals(Operation.BACK.getName())) {
            intent = new Intent(context, TaskBackActivity.class);
            intent.putExtra("taskApplyModelId", taskApplyId);
            intent.putExtra("moduleFlag", 0);
            startActivity(intent);
        }
        if (name.equals(Operation.RETRACT.getName())) {
            doConfirmDialog(2, "是否确认撤回该任务?");
        }
        if (name.equals(Operation.URGE.getName())) {
            doConfirmDialog(3, "确定要给此任务的当前审批人发送提醒消息吗?");
        }
        if (name.equals(Operation.OPINION.getName())) {
            intent = new Intent(context, TaskOpinionActivity.class);
            intent.putExtra("taskApplyModelId", taskApplyId);
            intent.putExtra("formId", formId);
            intent.putExtra("moduleFlag", 0);
            startActivity(intent);
        }
        if (name.equals(Operation.TRACE.getName())) {
            intent = new Intent(context, TaskFlowTrackActivity.class);
            intent.putExtra("taskApplyModelId", taskApplyId);
            intent.putExtra("moduleFlag", 0);
            startActivity(intent);
        }
        // The same disable operation maps to the form endpoint (21) on form screens and to the
        // task endpoint (4) elsewhere.
        if (moduleFlag == 100) {
            if (name.equals(Operation.DISABLE.getName())) {
                doConfirmDialog(21, "是否确认暂停该表单?");
            }
        } else {
            if (name.equals(Operation.DISABLE.getName())) {
                doConfirmDialog(4, "是否确认暂停该任务?");
            }
        }

        if (name.equals(Operation.ENABLE.getName())) {
            if (moduleFlag == 100) {
                doConfirmDialog(22, "是否确认启用该表单?");
            } else {
                doConfirmDialog(5, "是否确认启用该任务?");
            }
        }
        if (name.equals(Operation.DELEGATE.getName())) {
            intent = new Intent(context, TaskDelegateActivity.class);
            intent.putExtra("taskApplyModelId", taskApplyId);
            startActivity(intent);
        }
        if (name.equals(Operation.REFUSEDELEGATE.getName())) {
            doConfirmDialog(6, "是否确认拒绝转交该任务?");
        }
        if (name.equals(Operation.APPROVE.getName())) {
            intent = new Intent(context, TaskApproveActivity.class);
            intent.putExtra("taskApplyModelId", taskApplyId);
            intent.putExtra("formId", formId);
            intent.putExtra("dataId", dataId);
            startActivity(intent);
        }
        if (name.equals(Operation.RETURN.getName())) {
            doConfirmDialog(7, "是否确认撤销审批该任务?");
        }
        if (name.equals(Operation.RETRACTDELEGATE.getName())) {
            doConfirmDialog(8, "是否确认撤销转交该任务?");
        }
        if (name.equals(Operation.STOP.getName())) {
            doConfirmDialog(9, "是否确认终止该任务?");
        }
        if (name.equals(Operation.FILE.getName())) {
            doConfirmDialog(10, "是否确认归档该任务?");
        }
        if (name.equals(Operation.CLAIM.getName())) {
            doConfirmDialog(11, "是否确认接受该任务?");
        }
        if (name.equals(Operation.UNCLAIM.getName())) {
            doConfirmDialog(12, "是否确认撤销接受该任务?");
        }
        if (name.equals(Operation.DELETE.getName())) {
            doConfirmDialog(23, "是否确认删除该表单?");
        }
        if (name.equals(Operation.UPDATE.getName())) {
            // Opens the edit screen in mode 1 with this record's ids and form methods.
            intent = new Intent(context, FormAddActivity.class);
            intent.putExtra("formId", formId);
            intent.putExtra("dataId", dataId);
            intent.putExtra("formMethod", formMethod);
            intent.putExtra("moduleFlag", 1);
            startActivity(intent);
        }
        if (name.equals(Operation.PAYATTENTION.getName())) {
            doConfirmDialog(31, "是否确认关注该数据?");
        }
        if (name.equals(Operation.CANCLEPAYATTENTION.getName())) {
            doConfirmDialog(32, "是否确认取消关注该数据?");
        }
        if (name.equals(Operation.DISCUSS.getName())) {
            intent = new Intent(context, FormDataDiscussAddActivity.class);
            intent.putExtra("formId", formId);
            intent.putExtra("dataId", dataId);
            startActivity(intent);
        }
        if (name.equals(Operation.MAJORMATTER.getName())) {
            // The confirm text embeds the display name configured for the major-matter entry.
            doConfirmDialog(33, "是否确认设为" + CommonEntryUtils.getShowNameByEnName(CommonEntryEnum.MAJORMATTER.getEnName()) + "?");
        }

        if (name.equals(Operation.COPY.getName())) {
            doConfirmDialog(34, "是否确认复制该数据?");
        }
        if (name.equals(Operation.DETAILSHARE.getName())) {
            // Link sharing begins with choosing a validity period; confirming that dialog sends
            // request 40, whose reply opens the share popup.
            shareSelectTime();
        }
        if (name.equals(Operation.PRINT.getName())) {
            // Printing begins by fetching the template list (41); the template dialog appears only
            // if that list is non-empty.
            httpRequest(41);
        }
    }

    //====分享时间选择
    private View dialogContentView;
    private TextView selectTimeTv;
    private CustomAlertDialog.Builder shareSelectTimeDialogBuilder;
    public OptionsPickerView mDataOption;

    /**
     * Builds the content view and builder on the first call only; every call sets the title,
     * content and buttons again and creates a new dialog. Tapping the text opens the validity
     * picker, and confirming sends request 40 with the current selectShareTime.
     */
    private void shareSelectTime() {
        if (shareSelectTimeDialogBuilder == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            dialogContentView = inflater.inflate(R.layout.dialog_share_select_time, null);
            selectTimeTv = (TextView) dialogContentView.findViewById(R.id.select_time_tv);
            Utils.setTextDrawableRightSizeDown(context, selectTimeTv);
            selectTimeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimeDialog();
                }
            });
            shareSelectTimeDialogBuilder = new CustomAlertDialog.Builder(context);
        }
        shareSelectTimeDialogBuilder
                .setTitle("分享时效")
                .setContentView(dialogContentView)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        httpRequest(40);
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
     * Builds the picker once over MyApp.shareTimeList; the selected index options1 maps back into
     * that list and updates both the field and the label.
     */
    private void showTimeDialog() {
        if (mDataOption == null) {
            mDataOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    selectShareTime = MyApp.shareTimeList.get(options1);
                    selectTimeTv.setText(selectShareTime.getShowName());
                }
            }).build();
            mDataOption.setPicker(MyApp.shareTimeList);
        }
        mDataOption.show();
    }


    //====打印模版
    private ShowModel selectPrintTemplate;
    private CustomAlertDialog.Builder printTemplateDialogBuilder;
    private TextView selectPrintTv;
    private View printTemplateDialogContentView;

    /**
     * Called only after request 41 has found templates. The first call preselects template 0 and
     * shows its name; later calls reuse the content view and keep whatever was chosen last.
     * Confirming sends request 42.
     */
    private void showPrintModelDialog() {
        if (printTemplateDialogBuilder == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            printTemplateDialogContentView = inflater.inflate(R.layout.dialog_share_select_time, null);
            selectPrintTv = (TextView) printTemplateDialogContentView.findViewById(R.id.select_time_tv);
            Utils.setTextDrawableRightSizeDown(context, selectPrintTv);
            selectPrintTemplate = printTemplateList.get(0);
            selectPrintTv.setText(selectPrintTemplate.getShowName());
            selectPrintTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPrintTemplateOption();
                }
            });
            printTemplateDialogBuilder = new CustomAlertDialog.Builder(context);
        }
        printTemplateDialogBuilder
                .setTitle("打印模版")
                .setContentView(printTemplateDialogContentView)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        httpRequest(42);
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


    public OptionsPickerView printTemplateOption;


    /**
     * The picker is built and given printTemplateList only on the first call, so later changes to
     * that list are not passed to it.
     */
    private void showPrintTemplateOption() {
        if (printTemplateOption == null) {
            printTemplateOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    selectPrintTemplate = printTemplateList.get(options1);
                    selectPrintTv.setText(selectPrintTemplate.getShowName());
                }
            }).build();
            printTemplateOption.setPicker(printTemplateList);
        }
        printTemplateOption.show();
    }

    /**
     * Generic yes/no prompt. Confirming passes key to httpRequest before dismissing, so key must
     * equal one of the request codes handled there; codes without a branch in this class do
     * nothing here.
     */
    private void doConfirmDialog(final int key, String title) {
        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(title)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        httpRequest(key);
                        dialog.dismiss();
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
     * Built lazily in showBizFlowTraceOption; its data is set again on every call.
     */
    public OptionsPickerView bizFlowTraceOption;

    private View bizFlowDialogContentView;
    private CustomAlertDialog.Builder bizFlowTraceDialogBuilder;
    /**
     * Biz flow whose id is sent to the flow screen; set to the first entry when the dialog is
     * built or when the list has a single entry.
     */
    private ShowModel selectbizFlow;
    private TextView selectBizFlowTv;

    /**
     * Reached only when request 44 returns more than one flow. The first build preselects flow 0;
     * confirming opens the flow screen with the selected flow id and this record's data id.
     */
    private void showBizFlowTraceDialog() {
        if (bizFlowTraceDialogBuilder == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            bizFlowDialogContentView = inflater.inflate(R.layout.dialog_share_select_time, null);
            selectBizFlowTv = (TextView) bizFlowDialogContentView.findViewById(R.id.select_time_tv);
            Utils.setTextDrawableRightSizeDown(context, selectBizFlowTv);
            selectbizFlow = bizFlowList.get(0);
            selectBizFlowTv.setText(selectbizFlow.getShowName());
            selectBizFlowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBizFlowTraceOption();
                }
            });
            bizFlowTraceDialogBuilder = new CustomAlertDialog.Builder(context);
        }
        bizFlowTraceDialogBuilder
                .setTitle("业务流程")
                .setContentView(bizFlowDialogContentView)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, BizFlowActivity.class);
                        intent.putExtra("bizFlowId", selectbizFlow.getId());
                        intent.putExtra("dataId", dataId);
                        startActivity(intent);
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
     * Unlike the print picker, the data is reset on every call, so a refetched bizFlowList appears
     * in the picker.
     */
    private void showBizFlowTraceOption() {
        if (bizFlowTraceOption == null) {
            bizFlowTraceOption = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    selectbizFlow = bizFlowList.get(options1);
                    selectBizFlowTv.setText(selectbizFlow.getShowName());
                }
            }).build();
        }
        bizFlowTraceOption.setPicker(bizFlowList);
        bizFlowTraceOption.show();
    }

    /**
     * position indexes the list last given to the adapter. Only type "10" elements open the attachment
     * screen. Their dataValue is converted to Attachment objects by writing it to JSON and reading
     * it back.
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only taps on an element's content area are handled; other child views are ignored.
        switch (childView.getId()) {
            case R.id.content_layout:
                ElementModel elementModel = showModelList.get(position);
                if (elementModel.getType().equals("10")) {
                    List<Attachment> attachmentList = new ArrayList<>();
                    // Anything other than a non-null list is treated as having no attachments.
                    if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
                        attachmentList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(elementModel.getDataValue()), Attachment.class);
                    }
                    // A missing or empty attachment list stops here with a toast instead of
                    // opening an empty download screen.
                    if (Utils.listIsEmpty(attachmentList)) {
                        CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_attachment));
                        return;
                    }
                    Intent intent = new Intent(context, AttachDownloadActivity.class);
                    // The list is cast to Serializable for the intent, which works because
                    // jsonToArrayList returns a list type the intent can carry.
                    intent.putExtra("flag", 1);
                    intent.putExtra("attachment", (Serializable) attachmentList);
                    intent.putExtra("elementModel", elementModel);
                    startActivity(intent);
                }

                break;
        }
    }


    /**
     * Marks every task list and the form list as stale so they reload when shown again; task
     * actions call this, while form actions set only formRefreshFlag.
     */
    private void updateRefreshFlag() {
        Constant.myTaskRefreshFlag = true;
        Constant.approvingTaskRefreshFlag = true;
        Constant.approvedTaskRefreshFlag = true;
        Constant.delegateTaskRefreshFlag = true;
        Constant.signTaskRefreshFlag = true;
        Constant.finishTaskRefreshFlag = true;
        Constant.ongoingTaskRefreshFlag = true;
        Constant.formRefreshFlag = true;
    }

    //==分享功能开始


    private SharePopupWindow sharePopupWindow;

    /**
     * The popup is created once and refilled from MyApp.sharelList on each show, then anchored to
     * the root layout.
     */
    private void showSharePop() {
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow(context,
                    this);
        }
        sharePopupWindow.setData(MyApp.sharelList);
        sharePopupWindow.showPopupWindow(findViewById(R.id.root_view_layout));
    }

    @Override
    public void onSharePopItemClickListerer(AdapterView<?> adapterView, View view, int position, long id) {
        // Maps the displayed platform name to a share SDK constant; any name not listed here does
        // nothing.
        String shareName = MyApp.sharelList.get(position).getName();
        switch (shareName) {
            case "微信":
                doShare(SHARE_MEDIA.WEIXIN);
                break;
            case "朋友圈":
                doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case "QQ好友":
                doShare(SHARE_MEDIA.QQ);
                break;
            case "钉钉":
                doShare(SHARE_MEDIA.DINGTALK);
                break;
        }
    }

    /**
     * Created on the main thread with the default constructor, so it runs there and can touch
     * views after the background screenshot work. Message 1 restores the toolbar icons hidden for
     * the capture and starts an image share; a missing bitmap or platform just closes the progress
     * dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (bitmap == null) {
                    SocializeUtils.safeCloseDialog(dialog);
                    return;
                }
                if (shareMedia == null) {
                    SocializeUtils.safeCloseDialog(dialog);
                    return;
                }
                // The icons are restored under the same conditions initViews uses, so a hidden
                // icon is not brought back by mistake.
                if (!Utils.listIsEmpty(stringList)) {
                    rightFilterIv.setVisibility(View.VISIBLE);
                }
                if (accessModel != null) {
                    if (AccessModelUtils.hasAccess(accessModel.getAppDetailShotOp())) {
                        rightSortIv.setVisibility(View.VISIBLE);
                    }
                }
                backTv.setVisibility(View.VISIBLE);
                // The merged screenshot serves as both the shared image and its thumbnail.
                imagelocal = new UMImage(FormDetailActivity.this, bitmap);
                imagelocal.setThumb(new UMImage(FormDetailActivity.this,
                        bitmap));
                new ShareAction(FormDetailActivity.this)
                        .withMedia(imagelocal)
                        .setPlatform(shareMedia)
                        .setCallback(shareListener)
                        .share();
            }
        }

    };

    /**
     * Shows the progress dialog when a share starts and closes it on success, error or cancel; on
     * error the exception message is also shown as a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            CustomToast.INSTANCE.showToast(context, "失败:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    /**
     * isShotShare decides the path: true after the toolbar share icon is tapped, false after
     * request 40 has produced a share link.
     */
    private void doShare(SHARE_MEDIA share_media) {
        if (isShotShare) {
            doShareBitmap(share_media);
        } else {
            doShareUMWeb(share_media);
        }
    }

    /**
     * Hides the toolbar icons and back text so they are left out of the capture, then screenshots
     * the list on the calling thread. A worker thread captures the title bar, merges it with the
     * list bitmap into the bitmap field, and posts message 1 so mHandler can share the result on
     * the main thread.
     */
    private void doShareBitmap(final SHARE_MEDIA share_media) {
        shareMedia = share_media;
        rightSortIv.setVisibility(View.INVISIBLE);
        rightFilterIv.setVisibility(View.INVISIBLE);
        backTv.setVisibility(View.INVISIBLE);
        SocializeUtils.safeShowDialog(dialog);
        final Bitmap listScreenBitmap = ScreenShotUtils.shotRecyclerView(detailListview);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap titleLayoutBitmap = ScreenShotUtils
                        .convertViewToBitmap(titleBarLayout);
                FormDetailActivity.this.bitmap = ScreenShotUtils.mergeBitmap_TB_My(
                        titleLayoutBitmap, listScreenBitmap);
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Shares a link page. It relies on request 40 having set formShareURL and on a completed
     * detail load for the title; the thumbnail is a fixed app image.
     */
    private void doShareUMWeb(SHARE_MEDIA share_media) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        if (Utils.stringIsEmpty(formDescribe)) {
            formDescribe = context.getResources().getString(R.string.app_name);
        }
        UMImage thumb = new UMImage(FormDetailActivity.this, R.mipmap.ic_form_share_logo);
        UMWeb web = new UMWeb(formShareURL);
        web.setTitle(jsonToEntityModel.getFormCnName());
        web.setThumb(thumb);  //缩略图
        web.setDescription(formDescribe);//描述
        new ShareAction(FormDetailActivity.this)
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
    }


    /**
     * Forwards the result to the share SDK only when it is RESULT_OK, so the SDK can finish its
     * callbacks; the progress dialog is closed in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            SocializeUtils.safeCloseDialog(dialog);
        }
        SocializeUtils.safeCloseDialog(dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources that are bound to this activity.
        UMShareAPI.get(this).release();
    }

    /**
     * Link built in request 40 from the share base URL plus the server-issued argument.
     */
    private String formShareURL;
    /**
     * Id of the discussion awaiting delete confirmation; written by the adapter listener and read
     * by request 51.
     */
    private String formDataDiscussId;

    /**
     * Dispatches on the request code: 0 loads the detail; 1 to 12 are task actions; 21 to 23
     * disable, enable or delete the form record; 31 to 34 cover attention, major matter and copy;
     * 40 gets a share link; 41 to 43 print; 44 lists biz flows; 51 deletes a discussion. Each
     * reply counts as a success only when "code" is "1", and task actions then toast the message,
     * mark lists stale and close the screen.
     */
    @Override
    public void httpRequest(int requestCode) {
        super.httpRequest(requestCode);
        if (requestCode == 0) {
            jsonStrMap.put("formId", formId);
            jsonStrMap.put("dataId", dataId);
            // The form and data ids travel as one JSON string in the jsonStr parameter.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getDetailURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObject.get("formJson"))) {
                                // formJson arrives as a string holding JSON, so it is parsed a
                                // second time into the entity model.
                                String res = dataObject.get("formJson").getAsString();
                                jsonToEntityModel = GsonUtils.stringToObject(res, JsonToEntityModel.class);
                            }
                            // The relation list is read as a map keyed by string and attached to
                            // the model parsed above, so formJson must have produced a model by
                            // this point.
                            if (!Utils.jsonElementIsEmpty(dataObject.get("innerFormRelateList"))) {
                                String res = dataObject.get("innerFormRelateList").toString();
                                Type listType = new TypeToken<Map<String, InnerFormRelateModel>>() {
                                }.getType();
                                Gson gson = new Gson();
                                Map<String, InnerFormRelateModel> relateModelMap = gson.fromJson(res, listType);
                                jsonToEntityModel.setInnerFormRelateList(relateModelMap);
                            }

                            if (!Utils.jsonElementIsEmpty(dataObject.get("opinionlist"))) {

                                String res = dataObject.get("opinionlist").toString();
                                opinionlist = GsonUtils.jsonToArrayList(res, ApprovalOpinionModel.class);
                            }
                            // The title bar shows the form's Chinese name from the loaded
                            // definition.
                            titleBarNameTv.setText(jsonToEntityModel.getFormCnName());

                            // Rebuilds the adapter from scratch so deleted discussions or changed
                            // values replace the old rows.
                            setListAdapter();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);

        }

        if (requestCode == 1) {
            // Submit sends the task id as a plain parameter, while retract (2) wraps it in
            // jsonStr.
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(context, Constant.TASK_SUBMIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestCode == 2) {
            jsonStrMap.put("taskApplyId", taskApplyId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.TASK_RETRACT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestCode == 3) {
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(context, Constant.TASK_HASTEN_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestCode == 4) {
            paramsMap.put("taskApplyId", taskApplyId);
            // Pause and resume (5) share one endpoint and differ only in state: 1 here, 0 for code
            // 5.
            paramsMap.put("state", 1);
            HttpClient.obtain(context, Constant.TASK_DISABLE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (requestCode == 5) {
            paramsMap.put("taskApplyId", taskApplyId);
            paramsMap.put("state", 0);
            HttpClient.obtain(context, Constant.TASK_DISABLE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestCode == 6) {
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(context, Constant.TASK_REFUSE_DELEGATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestCode == 7) {
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(context, Constant.TASK_RETURN_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestCode == 8) {
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(context, Constant.TASK_RETRACE_DELEGATE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestCode == 9) {
            // Stop and archive (10) take a list of task ids, so the single id is wrapped in a
            // one-element list.
            List<String> taskApplyIdList = new ArrayList<>();
            taskApplyIdList.add(taskApplyId);
            jsonStrMap.put("taskApplyIdList", taskApplyIdList);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.TASK_STOP_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestCode == 10) {
            List<String> taskApplyIdList = new ArrayList<>();
            taskApplyIdList.add(taskApplyId);
            jsonStrMap.put("taskApplyIdList", taskApplyIdList);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.TASK_FILE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (requestCode == 11) {
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(context, Constant.TASK_CLAIM_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (requestCode == 12) {
            paramsMap.put("taskApplyId", taskApplyId);
            HttpClient.obtain(context, Constant.TASK_UN_CLAIM_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        updateRefreshFlag();
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
//====表单
        if (requestCode == 21) {
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            // The operation parameter is the form id plus an action suffix; for a form id "F1" it
            // is "F1.disable".
            paramsMap.put("operation", formId + ".disable");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getDisableURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        // Form actions mark only the form list as stale, not the task lists.
                        Constant.formRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (requestCode == 22) {
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            paramsMap.put("operation", formId + ".enable");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getEnableURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        Constant.formRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (requestCode == 23) {
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            paramsMap.put("operation", formId + ".delete");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getDeleteURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        Constant.formRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestCode == 31) {
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getPayAttentionURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        Constant.formRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestCode == 32) {
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getCancelPayAttentionURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        Constant.formRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestCode == 33) {
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getSetMajorMatterURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        Constant.formRefreshFlag = true;
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestCode == 34) {
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formId", formId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getCopyURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {

                            // The copied record's data is handed to the add screen in mode 2 as a
                            // JSON string; this screen closes on success even when no data came
                            // back.
                            String data = jsonObject.get("data").toString();
                            Intent intent = new Intent(context, FormAddActivity.class);
                            intent.putExtra("formId", formId);
                            intent.putExtra("moduleFlag", 2);
                            intent.putExtra("formMethod", formMethod);
                            intent.putExtra("copyDataStr", data);
                            startActivity(intent);
                        }
                        finish();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestCode == 40) {
            // Builds the share argument from the form id, name and data id; with form "F1", name
            // "Order" and data "D9" it is "detail_use_share&formId=F1&title=Order&dataId=D9". The
            // server's returned argument is appended to the share base URL.
            String argument = "detail_use_share" + "&formId=" + formId + "&title=" + jsonToEntityModel.getFormCnName() + "&dataId=" + dataId;
            paramsMap.put("argument", argument);
            paramsMap.put("usefulTime", selectShareTime.getId());
            HttpClient.obtain(context, Constant.FORM_SHARE_MD5_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (dataObject.get("argument") != null) {
                                String argument = dataObject.get("argument").getAsString();
                                formShareURL = Constant.FORM_SHARE_DERAIL_URL + argument;
                                LogUtil.i("aa", "formShareURL=" + formShareURL);
                                // Switches doShare to the link path before the platform popup
                                // opens.
                                isShotShare = false;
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

        if (requestCode == 41) {
            jsonStrMap.put("billId", formId);
            jsonStrMap.put("billType", "Form");
            jsonStrMap.put("dataId", dataId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            // Requests the first page of the templates matching this form record.
            paramsMap.put("pageNo", 1);
            paramsMap.put("pageSize", 0);
            HttpClient.obtain(context, Constant.PRINT_SELECT_MODEL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObject.get("page"))) {
                                JsonObject pageObject = GsonUtils.structureGson(dataObject.get("page").toString());
                                if (!Utils.jsonElementIsEmpty(pageObject.get("list"))) {
                                    String listStr = pageObject.get("list").toString();
                                    printTemplateList = GsonUtils.jsonToArrayList(listStr, ShowModel.class);
                                }
                            }
                        }
                        // When the response has no list, printTemplateList keeps its previous
                        // contents, and that list decides whether the dialog or the no-template
                        // toast is shown.
                        if (!Utils.listIsEmpty(printTemplateList)) {
                            showPrintModelDialog();
                        } else {
                            CustomToast.INSTANCE.showToast(context, "无可用打印模版");
                        }

                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestCode == 42) {
            jsonStrMap.put("formId", formId);
            jsonStrMap.put("printModelMasterId", selectPrintTemplate.getId());
            jsonStrMap.put("dataId", dataId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getPrintURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        // Success chains straight into the PDF download for the same template and
                        // record.
                        httpRequest(43);
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);

        }

        if (requestCode == 43) {
            MyApp.sharePreference.fetchSharedPreferences();
            // The download URL carries the selected template, form and data ids as query
            // parameters.
            String downUrl = Constant.DOWNLOAD_PDF_URL + "?printModelMasterId=" + selectPrintTemplate.getId() + "&" +
                    "formId=" + formId + "&dataId=" + dataId;
            HttpClient.obtainFile(context, downUrl, null, new HttpClient.FileCallBack() {
                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // Integer percentage of bytes received; with 512 of 2048 bytes received it is
                    // 25.
                    int progress = (int) (current * 100 / total);
                    LogUtil.i("aa", "total=" + total);
                    LogUtil.i("aa", "current=" + current);
                    LogUtil.i("aa", "percent=" + progress);
                    LogUtil.i("aa", "当前进度=" + progress + "%");
                }

                @Override
                public void onSuccess(File file) {

                    // The file is saved under MyApp.ATTACHEMNT_BASE_PATH and opened by passing
                    // only its name to FileUtils.openFileApp.
                    FileUtils.openFileApp(context, file.getName());
                }
            }).downloadFile(MyApp.ATTACHEMNT_BASE_PATH);

        }

        if (requestCode == 44) {
            // Clearing first ensures only formId is sent, not entries left over from earlier
            // requests.
            paramsMap.clear();
            paramsMap.put("formId", formId);
            HttpClient.obtain(context, Constant.BIZ_FLOW_TRACE_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataObject.get("bizFlowDetailList"))) {
                                String listStr = dataObject.get("bizFlowDetailList").toString();
                                bizFlowList = GsonUtils.jsonToArrayList(listStr, ShowModel.class);
                            }
                        }
                        if (!Utils.listIsEmpty(bizFlowList)) {
                            // A single flow opens its screen directly; two or more show a picker
                            // dialog; none shows a toast saying no business flow is set up.
                            if (bizFlowList.size() == 1) {
                                selectbizFlow = bizFlowList.get(0);
                                Intent intent = new Intent(context, BizFlowActivity.class);
                                intent.putExtra("bizFlowId", selectbizFlow.getId());
                                intent.putExtra("dataId", dataId);
                                startActivity(intent);
                            } else {
                                showBizFlowTraceDialog();
                            }
                        } else {
                            CustomToast.INSTANCE.showToast(context, "未设置业务流程");

                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        if (requestCode == 51) {
            // Only the discussion id is sent; once it succeeds, the detail is reloaded with code 0
            // so the deleted entry disappears from the list.
            paramsMap.clear();
            paramsMap.put("formDataDiscussId", formDataDiscussId);
            HttpClient.obtain(context, Constant.FORM_DATA_DISCUSS_DELETE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String json) {
                    JsonObject jsonObject = GsonUtils.structureGson(json);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (jsonObject.get("message") != null) {
                            String msg = jsonObject.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, msg);
                        }
                        httpRequest(0);

                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }
}

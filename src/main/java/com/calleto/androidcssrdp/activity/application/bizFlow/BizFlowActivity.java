/*
 * Shows one business-flow trace as a list of nodes loaded from the server, and lets the user open,
 * add to or list each node's form, share a screenshot of the page, or download it as a file.
 * onStart posts request type 0, whose reply fills bizFlowDetailModel and calls updateView to
 * rebuild the visible node list and its adapter. Adapter callbacks (OnNodeClick, OnMoreClick)
 * store the chosen node in curNodeSetModel and rebuild formMethod before any request type 1, which
 * reads both. Sharing passes through a Handler message after the scroll view is captured.
 * Downloading first asks for storage permissions, then confirms, then sends request type 2.
 */
package com.calleto.androidcssrdp.activity.application.bizFlow;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.application.bizFlow.BizFlowListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.AccessModel;
import com.calleto.androidcssrdp.entity.BizFlowDetailModel;
import com.calleto.androidcssrdp.entity.BizFlowModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.NodeSetModel;
import com.calleto.androidcssrdp.entity.Operation;
import com.calleto.androidcssrdp.entity.SelectOperationModel;
import com.calleto.androidcssrdp.otherWeight.BizFlowMorePopupWindow;
import com.calleto.androidcssrdp.otherWeight.SharePopupWindow;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.FileUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.ScreenShotUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the tips button, for the node list adapter and for the share
 * popup, so those widgets call back into this activity.
 */
public class BizFlowActivity extends BaseActivity implements View.OnClickListener, BizFlowListAdapter.BizFlowOnClickListener, SharePopupWindow.OnSharePopItemClickListerer {

    @BindView(R.id.scrollview)
    ScrollView scrollView;

    @BindView(R.id.main_title_tv)
    TextView mainTitleTv;
    @BindView(R.id.sub_title_tv)
    TextView subTitleTv;
    @BindView(R.id.node_lv)
    ListView nodeLv;

    /**
     * Built lazily on the first tap of the tips button and reused afterwards. Its item list is set
     * only at that first build.
     */
    private TextTipsDialog textTipsDialog;
    @BindView(R.id.text_tips_layout)
    RelativeLayout textTipsLayout;
    @BindView(R.id.text_tips_iv)
    ImageView textTipsIv;

    /**
     * Both ids come from the launching Intent and are sent with the detail request and the
     * download request.
     */
    private String bizFlowId;
    private String dataId;

    /**
     * Stays null until a detail reply has been parsed. Code that reads it after that point relies
     * on onSuccess having run.
     */
    private BizFlowDetailModel bizFlowDetailModel;
    /**
     * Holds only the nodes that updateView keeps for display. OnNodeClick builds the detail
     * pager's id lists from it rather than from the full node list.
     */
    private List<NodeSetModel> nodeSetModelList = new ArrayList<>();
    /**
     * Set by OnNodeClick and showMorePop so that the asynchronous link request (type 1) knows
     * which node's form and linkMap to use.
     */
    private NodeSetModel curNodeSetModel;

    /**
     * Rebuilt on every node action from that node's access list. It is passed to the form screens,
     * so it must be filled before any Intent or request type 1 uses it.
     */
    private FormMethod formMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_biz_flow;
    }

    @Override
    public void initViews() {
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        titleBarNameTv.setText("业务流程");
        subTitleTv.setVisibility(View.GONE);
        mainTitleTv.setVisibility(View.GONE);
        // The two right-hand icons are repurposed: the sort icon (PDF image) triggers the download
        // and the filter icon triggers sharing. See onRightSortClick and onRightFilterClick.
        rightFilterLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.INVISIBLE);
        rightSortIv.setImageResource(R.mipmap.icon_pdf_share);
        rightFilterIv.setImageResource(R.mipmap.icon_share);

        // Read here once. onStart sends them with every detail request.
        bizFlowId = getIntent().getStringExtra("bizFlowId");
        dataId = getIntent().getStringExtra("dataId");

        textTipsLayout.setOnClickListener(this);

        // On KITKAT and later the title bar is given a fixed height of 150dp, converted to pixels
        // for the current screen density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            layoutParams.height = DisplayUtil.dip2px(context, 150f);//bar总高度
        }
        // This plain dialog is the progress indicator for sharing. The share listener, the Handler
        // and onActivityResult show and close it.
        dialog = new Dialog(context);
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }



    /**
     * The filter icon opens the share platform chooser.
     */
    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
        showSharePop();
    }

    /**
     * The sort icon starts the PDF download flow, which asks for permissions before anything is
     * requested.
     */
    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
        doDownloadFile();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Closes a share progress dialog that may still be showing when the user returns from a
        // share target app.
        SocializeUtils.safeCloseDialog(dialog);
        // Reloads the detail on each start, so changes made in the form screens opened from here
        // show up on return.
        httpRequest(0);
    }

    @Override
    public void onClick(View v) {
        // While the tips dialog is open the floating tips button is hidden. The dialog's cancel
        // callback makes it visible again.
        switch (v.getId()) {
            case R.id.text_tips_layout:
                showTextTipsDialog();
                textTipsLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads bizFlowDetailModel, so it may only run after a detail reply has arrived. The tips
     * button is made visible only from updateView, which runs after that reply.
     */
    private void showTextTipsDialog() {
        if (textTipsDialog == null) {
            textTipsDialog = new TextTipsDialog(context);
            textTipsDialog.setDataList(bizFlowDetailModel.getTextNodeDataList());
            textTipsDialog.setOnCancleOnclickListener(new TextTipsDialog.OnCancleOnclickListener() {
                @Override
                public void onCancleClick() {
                    textTipsLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        textTipsDialog.show();
    }

    /**
     * Redraws the whole screen from bizFlowDetailModel. It is called after every successful detail
     * reply, so each reload replaces the adapter instead of updating it.
     */
    private void updateView() {
        // The tips button appears only when the detail carries text nodes.
        if (!Utils.listIsEmpty(bizFlowDetailModel.getTextNodeDataList())) {
            textTipsLayout.setVisibility(View.VISIBLE);
        } else {
            textTipsLayout.setVisibility(View.GONE);
        }

        // The title bar prefers the custom title and falls back to the flow's Chinese name. A
        // missing or empty main or sub title hides that line.
        BizFlowModel bizFlowModel = bizFlowDetailModel.getBizFlowData();
        if (bizFlowModel != null) {
            if (!Utils.stringIsEmpty(bizFlowModel.getCustomTitle())) {
                titleBarNameTv.setText(bizFlowModel.getCustomTitle());
            } else {
                titleBarNameTv.setText(bizFlowModel.getBizFlowCnName());
            }

            if (!Utils.stringIsEmpty(bizFlowModel.getMainTitle())) {
                mainTitleTv.setText(bizFlowModel.getMainTitle());
                mainTitleTv.setVisibility(View.VISIBLE);
            } else {
                mainTitleTv.setVisibility(View.GONE);
            }

            if (!Utils.stringIsEmpty(bizFlowModel.getSubTitle())) {
                subTitleTv.setText(bizFlowModel.getSubTitle());
                subTitleTv.setVisibility(View.VISIBLE);
            } else {
                subTitleTv.setVisibility(View.GONE);
            }
        }

        /** 节点数据集 **/
        nodeSetModelList.clear();
        // The list is cleared first so that repeated reloads on onStart don't add the same nodes
        // twice.
        if (!Utils.listIsEmpty(bizFlowDetailModel.getNodeDataList())) {
            for (NodeSetModel nodeSetModel : bizFlowDetailModel.getNodeDataList()) {
                // Nodes whose isVisible equals "1" are left out. All other values, including an
                // empty string, are displayed.
                if (!nodeSetModel.getIsVisible().equals("1")) {
                    nodeSetModelList.add(nodeSetModel);
                }
            }
        }

        // A fresh adapter receives the filtered nodes and the flow header, and reports node and
        // "more" taps back through this activity.
        BizFlowListAdapter adapter = new BizFlowListAdapter(context);
        adapter.setData(nodeSetModelList);
        adapter.setBizFlowData(bizFlowModel);
        adapter.setBizFlowOnClickListener(this);
        nodeLv.setAdapter(adapter);
    }

    @Override
    public void OnMoreClick(View view, int position, AccessModel accessModel, NodeSetModel nodeSetModel) {
        showMorePop(accessModel, view, nodeSetModel);
    }

    /**
     * A node with state "1" opens the read-only detail pager. Any other state opens the add form,
     * either directly or after the link request when the node has link conditions.
     */
    @Override
    public void OnNodeClick(NodeSetModel nodeSetModel) {
        this.curNodeSetModel = nodeSetModel;

        // Each access entry whose operateEnName is saveOp, selectOp or detailOp supplies the
        // matching URL. The URL is Constant.PRIVATE_URL followed by whatever Utils.subStringLast
        // returns for the entry's call method. An operation with no entry leaves its URL unset,
        // and the checks below then stop the click.
        formMethod = new FormMethod();
        for (SelectOperationModel selectOperationModel : nodeSetModel.getAccessList()) {
            if (selectOperationModel.getOperateEnName().equals("saveOp")) {
                formMethod.setSaveURL(Constant.PRIVATE_URL + Utils.subStringLast(selectOperationModel.getCallMethod()));
            }
            if (selectOperationModel.getOperateEnName().equals("selectOp")) {
                formMethod.setSelectURL(Constant.PRIVATE_URL + Utils.subStringLast(selectOperationModel.getCallMethod()));
            }
            if (selectOperationModel.getOperateEnName().equals("detailOp")) {
                formMethod.setDetailURL(Constant.PRIVATE_URL + Utils.subStringLast(selectOperationModel.getCallMethod()));
            }
        }

        // A tap does nothing unless both the URL and the access flag for the needed operation are
        // present.
        if (nodeSetModel.getNodeState().equals("1")) {
            if (Utils.stringIsEmpty(formMethod.getDetailURL())) {
                return;
            }

            if (nodeSetModel.getAccessModel() == null || !AccessModelUtils.hasAccess(nodeSetModel.getAccessModel().getDetailOp())) {
                return;
            }

            // Collects every displayed node with state "1", a form id, a data id and detail
            // access, so the detail screen can page through all of them in display order.
            List<String> formIdList = new ArrayList<>();
            List<String> dataIdList = new ArrayList<>();
            for (NodeSetModel model : nodeSetModelList) {
                if (model.getNodeState().equals("1")) {
                    if (!Utils.stringIsEmpty(model.getFormId()) && !Utils.stringIsEmpty(model.getDataId())) {
                        if (AccessModelUtils.hasAccess(model.getAccessModel().getDetailOp())) {
                            formIdList.add(model.getFormId());
                            dataIdList.add(model.getDataId());
                        }
                    }
                }
            }

            Intent intent = new Intent(context, BizFlowFormDetailActivity.class);
            intent.putExtra("formIdList", (Serializable) formIdList);
            intent.putExtra("dataIdList", (Serializable) dataIdList);
            intent.putExtra("formMethod", formMethod);
            // The start page is the index of the tapped node's dataId in that list. For example,
            // with dataIdList [d1, d2, d3] and a tap on d2, the pager opens at position 1.
            intent.putExtra("position", dataIdList.indexOf(nodeSetModel.getDataId()));
            startActivity(intent);
        } else {
            // Adding requires both a save URL and save access on the node.
            if (Utils.stringIsEmpty(formMethod.getSaveURL())) {
                return;
            }

            if (!AccessModelUtils.hasAccess(nodeSetModel.getAccessModel().getSaveOp())) {
                return;
            }

            // Writes the matching nodes' dataIds into the linkMap before it is checked or sent to
            // the server.
            initAddCondition(nodeSetModel);
            // Without link conditions the add form opens at once. With them, request type 1
            // resolves the linkMap first and opens the form from its reply.
            if (nodeSetModel.getLinkMap() == null || nodeSetModel.getLinkMap().size() == 0) {
                Intent intent = new Intent(context, FormAddActivity.class);
                intent.putExtra("formId", nodeSetModel.getFormId());// 表单ID
                intent.putExtra("moduleFlag", 0);
                intent.putExtra("formMethod", formMethod);
                startActivity(intent);
            } else {
                // curNodeSetModel and formMethod have already been set above, and request type 1
                // depends on both.
                httpRequest(1);
            }
        }
    }

    /**
     * 更多按钮弹窗
     */
    private void showMorePop(AccessModel accessModel, View view, final NodeSetModel nodeSetModel) {
        // Stored before the access check so that a later request type 1 sees this node.
        curNodeSetModel = nodeSetModel;

        // A node without an access model gets a "no access" toast and no popup.
        if (accessModel == null) {
            CustomToast customToast = CustomToast.INSTANCE;
            customToast.showToast(context, context.getResources().getString(R.string.no_access));
            return;
        }

        // Popup entries are added only for operations the node may perform, so the tapped position
        // indexes this list directly. With save and select access, position 0 is Add and position
        // 1 is List.
        final List<String> stringList = new ArrayList<>();
        if (AccessModelUtils.hasAccess(accessModel.getSaveOp())) {
            stringList.add(Operation.SAVE.getName());
        }

        if (AccessModelUtils.hasAccess(accessModel.getSelectOp())) {
            stringList.add(Operation.SELECT.getName());
        }

        // The item callback rebuilds formMethod from this node's access list before it launches
        // anything, the same way OnNodeClick does.
        BizFlowMorePopupWindow morePopupWindow = new BizFlowMorePopupWindow(context, new BizFlowMorePopupWindow.OnPopItemClickListerer() {
            @Override
            public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
                String moreItemName = stringList.get(position);

                formMethod = new FormMethod();
                for (SelectOperationModel selectOperationModel : nodeSetModel.getAccessList()) {
                    if (selectOperationModel.getOperateEnName().equals("saveOp")) {
                        formMethod.setSaveURL(Constant.PRIVATE_URL + Utils.subStringLast(selectOperationModel.getCallMethod()));
                    }
                    if (selectOperationModel.getOperateEnName().equals("selectOp")) {
                        formMethod.setSelectURL(Constant.PRIVATE_URL + Utils.subStringLast(selectOperationModel.getCallMethod()));
                    }
                    if (selectOperationModel.getOperateEnName().equals("detailOp")) {
                        formMethod.setDetailURL(Constant.PRIVATE_URL + Utils.subStringLast(selectOperationModel.getCallMethod()));
                    }
                }

                // List opens FormListActivity with the node's form id and linkMap after
                // initListCondition has replaced the map's values. Add follows the same path as an
                // unfinished node in OnNodeClick.
                if (moreItemName.equals(Operation.SELECT.getName())) {
                    /** 列表 **/
                    initListCondition(nodeSetModel);
                    Intent intent = new Intent(context, FormListActivity.class);
                    intent.putExtra("formId", nodeSetModel.getFormId());
                    intent.putExtra("linkMap", (Serializable) nodeSetModel.getLinkMap());
                    startActivity(intent);
                } else if (moreItemName.equals(Operation.SAVE.getName())) {
                    /** 新增 **/
                    initAddCondition(nodeSetModel);
                    // Same branch as in OnNodeClick: open the form directly, or resolve the link
                    // conditions through request type 1 first.
                    if (nodeSetModel.getLinkMap() == null || nodeSetModel.getLinkMap().size() == 0) {
                        Intent intent = new Intent(context, FormAddActivity.class);
                        intent.putExtra("formId", nodeSetModel.getFormId());// 表单ID
                        intent.putExtra("moduleFlag", 0);
                        intent.putExtra("formMethod", formMethod);
                        startActivity(intent);
                    } else {
                        httpRequest(1);
                    }

                }
            }
        });
        morePopupWindow.setData(stringList);
        morePopupWindow.showPopupWindow(view);
    }

    /**
     * Prepares a node's linkMap for the list screen by replacing each map-valued entry with the
     * dataIdList of the node whose nodeSetId it names. The map is changed in place.
     */
    private void initListCondition(NodeSetModel nodeSetModel) {
        if (nodeSetModel.getLinkMap() == null || nodeSetModel.getLinkMap().size() == 0) {
            return;
        }
        for (Map.Entry<String, Object> entry : nodeSetModel.getLinkMap().entrySet()) {
            if (bizFlowDetailModel == null || Utils.listIsEmpty(bizFlowDetailModel.getNodeDataList())) {
                return;
            }

            // Searches the full, unfiltered node list, so hidden nodes can also supply ids.
            // Entries whose value is not a Map are skipped.
            for (NodeSetModel model : bizFlowDetailModel.getNodeDataList()) {
                String nodeSetId = "";
                if (entry.getValue() instanceof Map) {
                    Map map = (Map) entry.getValue();
                    nodeSetId = (String) map.get("nodeSetId");

                    if (model.getNodeSetId().equals(nodeSetId)) {
                        // Example: the entry {nodeSetId: "n2"} becomes ["a", "b"] when node n2 has
                        // dataIdList ["a", "b"]. The break stops at the first node that matches.
                        entry.setValue(model.getDataIdList());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Prepares a node's linkMap for adding by putting a "selectValued" list into each map-valued
     * entry. The list holds the dataId of the node named by that entry's "nodeSetId".
     */
    private void initAddCondition(NodeSetModel nodeSetModel) {
        if (nodeSetModel.getLinkMap() == null || nodeSetModel.getLinkMap().size() == 0) {
            return;
        }
        for (Map.Entry<String, Object> entry : nodeSetModel.getLinkMap().entrySet()) {
            if (bizFlowDetailModel == null || Utils.listIsEmpty(bizFlowDetailModel.getNodeDataList())) {
                return;
            }

            for (NodeSetModel model : bizFlowDetailModel.getNodeDataList()) {
                String nodeSetId = "";
                if (entry.getValue() instanceof Map) {
                    Map map = (Map) entry.getValue();
                    nodeSetId = (String) map.get("nodeSetId");
                    // There is no break here, so if several nodes share the same nodeSetId, the
                    // last one's dataId is the one kept. Example: {nodeSetId: "n2"} gains
                    // selectValued = ["d7"] when node n2 has dataId "d7".
                    if (model.getNodeSetId().equals(nodeSetId)) {
                        List<String> dataIdList = new ArrayList<>();
                        dataIdList.add(model.getDataId());
                        map.put("selectValued", dataIdList);
                    }
                }
            }
        }
    }


    /**
     * Created once and refilled from MyApp.sharelList each time it is shown.
     */
    private SharePopupWindow sharePopupWindow;

    private void showSharePop() {
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow(context, this);
        }
        sharePopupWindow.setData(MyApp.sharelList);
        sharePopupWindow.showPopupWindow(findViewById(R.id.root_view_layout));
    }

    /**
     * The tapped item's display name selects the platform. A name other than the four handled here
     * does nothing.
     */
    @Override
    public void onSharePopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        String shareItemName = MyApp.sharelList.get(position).getName();
        switch (shareItemName) {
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
     * Set by doShare and read later in the Handler, which stops if it is still null.
     */
    private SHARE_MEDIA shareMedia;
    /**
     * Keeps the progress dialog open from the start of a share until its result, error or cancel.
     * An error also shows a toast with the exception message.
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
            CustomToast customToast = CustomToast.INSTANCE;
            customToast.showToast(context, "失败:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    private Dialog dialog;

    /**
     * Holds the latest screenshot of the scroll view between doShare and the Handler, where it is
     * wrapped in a UMImage.
     */
    private Bitmap bitmap;
    private UMImage imagelocal;

    /**
     * Captures the page and hands the sharing step to mHandler. The capture happens here, before
     * the message is sent, and the views are restored only in the Handler.
     */
    private void doShare(SHARE_MEDIA shareMedia) {
        this.shareMedia = shareMedia;
        // The share and back controls, and the tips button when text nodes exist, are hidden
        // during the capture. The Handler shows them again.
        rightFilterLayout.setVisibility(View.INVISIBLE);
        backTv.setVisibility(View.INVISIBLE);
        if (bizFlowDetailModel != null && !Utils.listIsEmpty(bizFlowDetailModel.getTextNodeDataList())) {
            textTipsLayout.setVisibility(View.GONE);
        }

        // Shown only when not already showing, so repeated taps don't stack dialogs.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        bitmap = ScreenShotUtils.shotScrollView(scrollView);

        // Message code 1 is the only code mHandler acts on.
        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    /**
     * The Handler is created with the activity, so it handles messages on the thread that created
     * the activity. It restores the hidden views and then starts the share with the captured
     * image.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A failed capture or a missing platform closes the progress dialog and ends the
                // share. The hidden views are not restored on these paths.
                if (bitmap == null) {
                    SocializeUtils.safeCloseDialog(dialog);
                    return;
                }
                if (shareMedia == null) {
                    SocializeUtils.safeCloseDialog(dialog);
                    return;
                }
                rightFilterLayout.setVisibility(View.VISIBLE);
                backTv.setVisibility(View.VISIBLE);
                if (bizFlowDetailModel != null && !Utils.listIsEmpty(bizFlowDetailModel.getTextNodeDataList())) {
                    textTipsLayout.setVisibility(View.VISIBLE);
                }

                // The same screenshot is used both as the shared image and as its thumbnail.
                imagelocal = new UMImage(BizFlowActivity.this, bitmap);
                imagelocal.setThumb(new UMImage(BizFlowActivity.this, bitmap));
                new ShareAction(BizFlowActivity.this).withMedia(imagelocal)
                        .setPlatform(shareMedia)
                        .setCallback(shareListener).share();
            }
        }
    };

    /**
     * Sharing SDKs return through this callback. The result is forwarded to UMShareAPI only when
     * it is RESULT_OK, and the progress dialog is closed in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            UMShareAPI.get(BizFlowActivity.this).onActivityResult(requestCode, resultCode, data);
            SocializeUtils.safeCloseDialog(dialog);
        }
        SocializeUtils.safeCloseDialog(dialog);
    }

    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
        // The type picks one of three requests: 0 loads the flow detail, 1 resolves the current
        // node's link conditions, and 2 downloads the flow as a file. Other values only reach the
        // base class.
        if (type == 0) {
            /** 查询详情 **/
            paramsMap.clear();
            jsonStrMap.put("bizFlowId", bizFlowId);
            jsonStrMap.put("dataId", dataId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient httpClient = HttpClient.obtain(context, Constant.BIZ_FLOW_TRACE_VIEW_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    // Only a reply code of "1" is handled. Any other code, or a missing "data",
                    // leaves the screen as it was.
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject jo = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jo.get("bizFlowDetail"))) {
                                String bizFlowDetailJson = jo.get("bizFlowDetail").toString();
                                // If "bizFlowDetail" is empty, the previous model, if any, stays
                                // and updateView redraws it.
                                bizFlowDetailModel = GsonUtils.stringToObject(bizFlowDetailJson, BizFlowDetailModel.class);
                            }
                            // The view is redrawn only when a model exists, whether it was just
                            // parsed or kept from an earlier reply.
                            if (bizFlowDetailModel != null) {
                                updateView();
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            });
            httpClient.sendPost(0, true);
        }

        if (type == 1) {
            /** 获取关联条件 **/
            paramsMap.clear();
            // Both maps are cleared so that the bizFlowId and dataId from the detail request are
            // not sent with the linkMap.
            jsonStrMap.clear();
            // Sends the linkMap that initAddCondition has just filled with "selectValued" lists.
            jsonStrMap.put("linkMap", curNodeSetModel.getLinkMap());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient httpClient = HttpClient.obtain(context, Constant.BIZ_FLOW_TRACE_LINK_INFO_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject jo = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(jo.get("linkMap"))) {
                                Map linkMap = null;

                                String linkMapJson = jo.get("linkMap").toString();
                                // fastjson parses the returned linkMap into a Map, which is passed
                                // to FormAddActivity as a Serializable extra together with the
                                // node's form id and formMethod.
                                linkMap = (Map) JSON.parse(linkMapJson);

                                // The form opens only when the reply has a non-empty linkMap.
                                // Otherwise the tap has no visible result.
                                Intent intent = new Intent(context, FormAddActivity.class);
                                intent.putExtra("formId", curNodeSetModel.getFormId());
                                intent.putExtra("moduleFlag", 0);
                                intent.putExtra("formMethod", formMethod);
                                intent.putExtra("linkMap", (Serializable) linkMap);
                                startActivity(intent);
                            }

                        }

                    }
                }

                @Override
                public void onFinish() {
                }
            });
            httpClient.sendPost(0, true);
        }

        if (type == 2) {
            /** 下载文件 **/
            String token = MyApp.sharePreference.fetchSharedPreferences();
            // The flow and data ids go in the jsonStr parameter, while the token and login name
            // are appended to the URL path.
            jsonStrMap.put("bizFlowId", bizFlowId);
            jsonStrMap.put("dataId", dataId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            // URL layout: BIZ_FLOW_PDF_DOWN_URL + "/android/" + token + "/" + login name. The
            // token comes from the app's shared preferences.
            String url = Constant.BIZ_FLOW_PDF_DOWN_URL + "/android/" + token + "/" + Constant.loginName;
            HttpClient httpClient = HttpClient.obtainFile(context, url, paramsMap, new HttpClient.FileCallBack() {
                @Override
                public void onSuccess(File file) {
                    // The file is saved under MyApp.ATTACHEMNT_BASE_PATH and opened by its name
                    // through FileUtils.
                    FileUtils.openFileApp(context, file.getName());
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                }
            });
            httpClient.downloadFile(MyApp.ATTACHEMNT_BASE_PATH);
        }
    }

    /**
     * Passes permission results to PermissionsManager so the action registered in doDownloadFile
     * receives onGranted or onDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Creates the app's base folder, asks for storage read and write access, and asks the user to
     * confirm before sending request type 2. A denial does nothing.
     */
    private void doDownloadFile() {
        // mkdir creates only the last folder of MyApp.BASE_PATH, so the parent folder must already
        // exist.
        File file = new File(MyApp.BASE_PATH);
        if (!file.exists()) {
            file.mkdir();
        }

        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionsResultAction() {

                    @Override
                    public void onGranted() {
                        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
                        builder.setTitle("提示")
                                .setMessage("是否确认下载并打开文件？")
                                .setThemeColor(Constant.theme.themeColor)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Starts the download before closing the confirm dialog.
                                        // The result arrives later through the file callback in
                                        // request type 2.
                                        httpRequest(2);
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

                    @Override
                    public void onDenied(String permission) {

                    }
                });
    }

}

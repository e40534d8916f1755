/*
 * Shows one resource board: it fetches the board by id, then draws a background image, a legend
 * grid and a sticky-header list of resource items for one lane at a time. Each fetch replaces the
 * legend, lane and vertical-lane lists, and the screen is redrawn in a fixed order: background,
 * current lane, legend, list. Legend fill flags decide which items are visible, and a snapshot
 * keeps the user's choices across refetches. Tapping an item posts to a link method and opens a
 * detail screen chosen by the link type. If the board defines a refresh time, a timer refetches
 * periodically until the activity is destroyed.
 */
package com.calleto.androidcssrdp.weight.homePage.resBoard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.bizFlow.BizFlowActivity;
import com.calleto.androidcssrdp.activity.application.formReport.MapChartDetailActivity;
import com.calleto.androidcssrdp.activity.application.formTabDetail.FormTabDetaiActivity;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.AccessModel;
import com.calleto.androidcssrdp.entity.HrefTypeEnum;
import com.calleto.androidcssrdp.entity.LaneDataModel;
import com.calleto.androidcssrdp.entity.LegendModel;
import com.calleto.androidcssrdp.entity.ReportHrefModel;
import com.calleto.androidcssrdp.entity.ResBoardModel;
import com.calleto.androidcssrdp.entity.ResBoardUseModel;
import com.calleto.androidcssrdp.entity.ResDataFieldModel;
import com.calleto.androidcssrdp.entity.ResDataModel;
import com.calleto.androidcssrdp.entity.SelectOperation;
import com.calleto.androidcssrdp.entity.ValignLaneModel;
import com.calleto.androidcssrdp.otherWeight.FontTextView;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.OperationUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;
import com.calleto.stickylistheaders.StickyListHeadersListView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

//应用--资源看板
public class ResBoardApplyActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ResBoardLegendGridAdapter.LegendOnClickListerner, ResBoardApplyListAdapter.ResBoardLaneClickListener {

    @BindView(R.id.res_bg_iv)
    ImageView resBgIv;
    @BindView(R.id.last_tv)
    FontTextView lastTv;
    @BindView(R.id.res_lane_count_tv)
    TextView resLaneCountTv;
    @BindView(R.id.res_lane_name_tv)
    TextView resLaneNameTv;
    @BindView(R.id.next_tv)
    FontTextView nextTv;
    /**
     * When true the legend grid shows every legend, otherwise at most the first three; toggled by
     * the drop arrow.
     */
    private boolean isLegendExpand = false;
    @BindView(R.id.res_legend_drop_tv)
    FontTextView resLegendDropTv;
    @BindView(R.id.res_legend_gv)
    GridView resLegendGv;
    @BindView(R.id.res_data_lv)
    StickyListHeadersListView resDataLv;
    private ResBoardLegendGridAdapter resBoardLegendGridAdapter;
    /**
     * Legends from the latest fetch; their fill flags control which resource items are shown.
     */
    private List<LegendModel> legendList = new ArrayList<>();
    /**
     * Link settings from the latest fetch; item taps do nothing while this is null or has no link
     * call method.
     */
    public ReportHrefModel hrefMap;
    private ResBoardApplyListAdapter resBoardApplyListAdapter;
    private ResBoardModel resBoardModel;
    /**
     * Lanes the user pages through with the last and next arrows; replaced on every fetch.
     */
    public List<LaneDataModel> laneDataList = new ArrayList<>();
    /**
     * Vertical lanes, each mapping lane ids to that lane's resource items; these become the list's
     * section headers.
     */
    public List<ValignLaneModel> valignLaneList = new ArrayList<>();
    /**
     * Index into laneDataList of the shown lane; kept across refetches and clamped by initLane if
     * the list shrinks.
     */
    public int curIndex = 0;
    /**
     * Lane whose id selects items from each vertical lane's swimObjMap; stays null until initLane
     * finds a lane.
     */
    public LaneDataModel curLaneDataModel;
    /**
     * Flattened items of the current lane across all vertical lanes, shared with the list adapter
     * and changed in place by legend filtering.
     */
    public List<ResDataModel> allResDataModelList = new ArrayList<>();
    /**
     * Item last tapped; its dataId is sent by request 1.
     */
    public ResDataModel clickResDataModel;
    /**
     * Copy of the legends taken just before each fetch, so setLegendGridAdapter can carry their
     * fill flags over to the new legends.
     */
    private List<LegendModel> lastLegendList = new ArrayList<>();

    @Override
    public void initViews() {
        titleBarNameTv.setText("资源看板");
        rightIv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        lastTv.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        resLegendDropTv.setOnClickListener(this);
        // The board passed by the caller supplies the resBoardId for the first request and the
        // initial title and background.
        resBoardModel = (ResBoardModel) getIntent().getSerializableExtra("resBoardModel");
        // Draws the title and background from the passed board before any fetch returns.
        initResBoardData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Snapshot the current legend states so a refetch on returning to the screen keeps the
        // user's filter choices.
        lastLegendList = Utils.deepCopy(legendList);
        httpRequest(0);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_resboard_detail;
    }

    @Override
    public void onRightIvClick() {
    }

    @Override
    public void onRightTvClick() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last_tv: {
                // Already at the first lane, so nothing moves.
                if (curIndex == 0) {
                    return;
                }
                curIndex--;
                // initLane must run first because setValignLanneListAdapter filters by the
                // curLaneDataModel it sets.
                initLane(curIndex);
                setValignLanneListAdapter();
            }
            break;
            case R.id.next_tv: {
                // Already at the last lane; with an empty lane list, size - 1 is -1 and this also
                // returns.
                if (curIndex >= laneDataList.size() - 1) {
                    return;
                }
                curIndex++;
                initLane(curIndex);
                setValignLanneListAdapter();
            }
            break;
            case R.id.res_legend_drop_tv: {
                // Flips the expand state; setLegendGridAdapter swaps between the full and the
                // three-item legend list.
                isLegendExpand = !isLegendExpand;
                setLegendGridAdapter();
            }
        }
    }

    private void initResBoardData() {
        if (resBoardModel != null) {
            titleBarNameTv.setText(resBoardModel.getName());
            // The same string, the image URL plus the class name, is stored as the view tag and
            // passed with the load as its id.
            String bgUrlId = resBoardModel.getBgImageOriginUrl() + "ResBoardApplyActivity";
            resBgIv.setTag(bgUrlId);
            xUtilsImageUtils.display(resBgIv, resBoardModel.getBgImageOriginUrl(), 2, bgUrlId, 0);
        }
    }

    // 初始化车道
    private void initLane(int position) {
        // Without lanes, the lane label, counter and arrow colours are left as they are and
        // curLaneDataModel keeps its value.
        if (Utils.listIsEmpty(laneDataList)) {
            return;
        }
        // A refetch can return fewer lanes; for example, curIndex 4 with 3 lanes becomes position
        // 2 and curIndex 2.
        if (position >= laneDataList.size()) {
            position = laneDataList.size() - 1;
            curIndex = position;
        }
        curLaneDataModel = laneDataList.get(position);
        resLaneNameTv.setText(curLaneDataModel.getShowName());
        //位置
        String resLaneCount = "(" + (curIndex + 1) + "/" + laneDataList.size() + ")";
        int start = resLaneCount.indexOf("/");
        SpannableString tSpan = new SpannableString(resLaneCount);
        // For curIndex 1 and five lanes the text is "(2/5)", the slash sits at index 2, and only
        // the characters from 1 to 2, the "2", get the theme colour.
        tSpan.setSpan(new ForegroundColorSpan(Color.parseColor(Constant.theme.themeColor)), 1, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.resLaneCountTv.setText(tSpan);
        // Arrow colours depend on curIndex, so they are updated after each lane change.
        setLastNextColor();
    }

    private void setLastNextColor() {
        // At the first lane, including when only one lane exists, the last arrow is grey and the
        // next arrow uses the theme colour.
        if (curIndex == 0) {
            lastTv.setTextColor(context.getResources().getColor(R.color.c_999999));
            nextTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        } else if (curIndex == laneDataList.size() - 1) {
            lastTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
            nextTv.setTextColor(context.getResources().getColor(R.color.c_999999));
        } else if (curIndex == laneDataList.size() - 1 && curIndex == 0 || laneDataList.size() == 0) {
            lastTv.setTextColor(context.getResources().getColor(R.color.c_999999));
            nextTv.setTextColor(context.getResources().getColor(R.color.c_999999));
        } else {
            // Middle lanes have both arrows in the theme colour.
            lastTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
            nextTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        }
    }

    private void setLegendGridAdapter() {
        // Copies each snapshot legend's fill flag onto the fetched legend with the same id, so the
        // user's choices outlast a fetch that resets them.
        if (!Utils.listIsEmpty(lastLegendList) && !Utils.listIsEmpty(legendList)) {
            for (LegendModel legendModel : lastLegendList) {
                for (LegendModel legendModels : legendList) {
                    if (legendModel.getId().equals(legendModels.getId())) {
                        legendModels.setFill(legendModel.isFill());
                    }
                }
            }
            // Emptying the snapshot applies it only once, so later toggles or expand clicks are
            // not overwritten by stale states.
            lastLegendList = new ArrayList<>();
        }
        // The adapter is created once and reused; only its data changes between calls.
        if (resBoardLegendGridAdapter == null) {
            resBoardLegendGridAdapter = new ResBoardLegendGridAdapter(context);
            resBoardLegendGridAdapter.setLegendOnClickListerner(this);
        }
        if (isLegendExpand) {
            resBoardLegendGridAdapter.setData(legendList);
            resLegendDropTv.setRotation(90);
        } else {
            // Collapsed with more than three legends, only a subList view of the first three is
            // shown, backed by legendList itself.
            if (legendList.size() > 3) {
                resBoardLegendGridAdapter.setData(legendList.subList(0, 3));
            } else {
                resBoardLegendGridAdapter.setData(legendList);
            }
            resLegendDropTv.setRotation(360);
        }
        resLegendGv.setAdapter(resBoardLegendGridAdapter);
    }

    /**
     * 主体适配器
     */
    private void setValignLanneListAdapter() {
        // Rebuilds the flat list from scratch for the current lane; the items are the model
        // objects themselves, changed in place.
        allResDataModelList.clear();
        int headId = 0;
        String isExist = "1";
        for (ValignLaneModel valignLaneModel : valignLaneList) {
            // isExist is taken from every vertical lane, even ones skipped below, so the adapter
            // gets the last lane's value, or "1" when there are none.
            isExist = valignLaneModel.getIsExist();
            Map<String, List<ResDataModel>> swimObjMap = valignLaneModel.getSwimObjMap();
            //按车道过滤数据
            if (curLaneDataModel == null || swimObjMap.size() == 0) {
                continue;
            }
            // Only items keyed by the current lane's id are used; vertical lanes without such
            // items get no header.
            List<ResDataModel> resDataModelList = swimObjMap.get(curLaneDataModel.getId());
            if (Utils.listIsEmpty(resDataModelList)) {
                continue;
            }
            //有数据的车道，每个头部的数据个数
            int perHeadCount = 0;
            // Each item records its header's id and name so the sticky list can group items under
            // their vertical lane.
            for (ResDataModel resDataModel : resDataModelList) {
                resDataModel.setHeadId(headId + "");
                resDataModel.setHeadName(valignLaneModel.getShowName());
                // An item whose legend id has no match keeps its earlier show flag and does not
                // count toward the header total.
                LegendModel legendModel = findLegendModelById(resDataModel.getLegendId());
                resDataModel.setLegendModel(legendModel);
                //过滤筛选条件
                if (legendModel != null) {
                    // Only items whose legend is filled are visible and counted in perHeadCount.
                    if (legendModel.isFill()) {
                        resDataModel.setShow(true);
                        perHeadCount++;
                    } else {
                        resDataModel.setShow(false);
                    }
                }
                //主标题
                ResDataFieldModel mainFieldModel = null;
                // Removes the first field whose isMainTitle is "0"; the break right after remove
                // ends the for-each before its iterator runs again.
                for (ResDataFieldModel resDataFieldModel : resDataModel.getList()) {
                    if (resDataFieldModel.getIsMainTitle().equals("0")) {
                        mainFieldModel = resDataFieldModel;
                        resDataFieldModel.setPosition(-1);
                        resDataModel.getList().remove(resDataFieldModel);
                        break;
                    }
                }
                //图标
                ResDataFieldModel imgFieldModel = null;
                // In the same way, the first field of type "1" is taken out as the icon field.
                for (ResDataFieldModel resDataFieldModel : resDataModel.getList()) {
                    if (resDataFieldModel.getType().equals("1")) {
                        imgFieldModel = resDataFieldModel;
                        resDataFieldModel.setPosition(-1);
                        resDataModel.getList().remove(resDataFieldModel);
                        break;
                    }
                }
                //设置左右
                if (!Utils.listIsEmpty(resDataModel.getList())) {
                    // Layout "1" fields alternate between positions 0 and 1, and any other layout
                    // gets -1 and restarts the alternation; layouts 1,1,1,2,1 give 0,1,0,-1,0.
                    int k = 0;
                    for (ResDataFieldModel resDataFieldModel : resDataModel.getList()) {
                        if (resDataFieldModel.getLayout().equals("1")) {
                            resDataFieldModel.setPosition(k);
                            if (k == 0) {
                                k = 1;
                            } else {
                                k = 0;
                            }
                        } else {
                            resDataFieldModel.setPosition(-1);
                            k = 0;
                        }
                    }

                }
                // The main title and the icon go back at the end of the list with position -1,
                // outside the alternating layout.
                if (mainFieldModel != null) {
                    resDataModel.getList().add(mainFieldModel);
                }
                if (imgFieldModel != null) {
                    resDataModel.getList().add(imgFieldModel);
                    resDataModel.setHasPic(true);
                }
                allResDataModelList.add(resDataModel);
            }
            //设置头部的个数
            for (ResDataModel resDataModel : resDataModelList) {
                // Every item of this header, visible or not, gets the header's visible count.
                resDataModel.setHeadCount(perHeadCount);
            }
            // headId only advances for vertical lanes that had items, so header ids are
            // consecutive from 0.
            headId++;
        }
        // A new adapter is built each time, because the lane and legend states may have changed.
        resBoardApplyListAdapter = new ResBoardApplyListAdapter(context, allResDataModelList);
        resBoardApplyListAdapter.setIsExist(isExist);
        resBoardApplyListAdapter.setResBoardLaneClickListener(this);
        resDataLv.setAdapter(resBoardApplyListAdapter);
    }

    private LegendModel findLegendModelById(String legendId) {
        // Linear search returning the first legend with this id, or null when none matches or the
        // legend list is empty.
        LegendModel legendModel = null;
        if (!Utils.listIsEmpty(legendList)) {
            for (LegendModel legendModels : legendList) {
                if (legendId.equals(legendModels.getId())) {
                    legendModel = legendModels;
                    break;

                }
            }
        }
        return legendModel;
    }

    private void filterResDataListByLegend(LegendModel clickLegendModel) {
        if (Utils.listIsEmpty(allResDataModelList)) {
            return;
        }
        // Sets the show flag of every item of the clicked legend to match its current fill flag.
        for (int i = allResDataModelList.size() - 1; i >= 0; i--) {
            ResDataModel resDataModel = allResDataModelList.get(i);
            if (resDataModel.getLegendId().equals(clickLegendModel.getId())) {
                if (clickLegendModel.isFill()) {
                    resDataModel.setShow(true);
                } else {
                    resDataModel.setShow(false);
                }
            }
        }
        // Visible totals per header change with the filter, so they are recounted before the list
        // is redrawn.
        initAllDataHeadCount();
        resBoardApplyListAdapter.notifyDataSetChanged();
    }

    //设置头部的个数
    private void initAllDataHeadCount() {
        if (Utils.listIsEmpty(allResDataModelList)) {
            return;
        }
        Map<String, Integer> headCountMap = new HashMap<String, Integer>();
        for (ResDataModel resDataModel : allResDataModelList) {
            String headId = resDataModel.getHeadId();
            boolean isShow = resDataModel.isShow();
            // The first visible item of a header stores 1 and each later visible one adds 1; a
            // header with visible, hidden and visible items ends at 2.
            int count = 1;
            if (headCountMap.get(headId) != null) {
                if (isShow) {
                    count = headCountMap.get(headId) + 1;
                }
            }
            if (isShow) {
                headCountMap.put(headId, count);
            }
        }
        // Headers with no visible items have no map entry and get a count of 0.
        for (ResDataModel resDataModel : allResDataModelList) {
            if (headCountMap.get(resDataModel.getHeadId()) != null) {
                resDataModel.setHeadCount(headCountMap.get(resDataModel.getHeadId()));
            } else {
                resDataModel.setHeadCount(0);
            }
        }
    }


    @Override
    public void legendOnClick(LegendModel legendModel, List<LegendModel> legendModelList) {
        // Uses the clicked legend's fill flag as it stands when the callback arrives; the legend
        // list argument is not used.
        filterResDataListByLegend(legendModel);
    }

    /**
     * 列表项点击事件
     */
    @Override
    public void laneOnClick(ResDataModel resData) {
        // The tapped item is kept even when no link is set, so request 1 can read its dataId.
        clickResDataModel = resData;
        if (hrefMap == null) {
            return;
        }
        // An empty link call method means the board has no item link, so no request is sent.
        if (Utils.stringIsEmpty(hrefMap.getLinkCallMethod())) {
            return;
        }
        httpRequest(1);
    }

    @Override
    public void httpRequest(int requestStatus) {
        super.httpRequest(requestStatus);
        //查看资源看板
        if (requestStatus == 0) {
            // Request 0 posts the board id and rebuilds the whole screen from the response.
            paramsMap.clear();
            paramsMap.put("resBoardId", resBoardModel.getResBoardId());
            HttpClient.obtain(context, Constant.RESBOARD_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // Only a code of "1" redraws; a missing or empty data object keeps the
                    // previous lists but still redraws.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject object = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(object.get("resBoardUseModel"))) {
                                ResBoardUseModel resBoardUseModel = GsonUtils.stringToObject(object.get("resBoardUseModel").toString(), ResBoardUseModel.class);
                                // All five values come from one resBoardUseModel and replace the
                                // previous ones together.
                                legendList = resBoardUseModel.getLegendList();
                                resBoardModel = resBoardUseModel.getResBoardData();
                                laneDataList = resBoardUseModel.getLaneDataList();
                                valignLaneList = resBoardUseModel.getValignLaneList();
                                hrefMap = resBoardUseModel.getHrefMap();
                            }
                        }
                        // Order matters: initLane sets the current lane and setLegendGridAdapter
                        // restores fill flags before setValignLanneListAdapter reads both; refresh
                        // then schedules the timer.
                        initResBoardData();
                        initLane(curIndex);
                        setLegendGridAdapter();
                        setValignLanneListAdapter();
                        refresh();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }

        //列表项跳转详情
        if (requestStatus == 1) {
            paramsMap.clear();
            // The call URL is the private base URL plus the part Utils.subStringLast takes from
            // the configured link method.
            String linkCallMethod = Constant.PRIVATE_URL + Utils.subStringLast(hrefMap.getLinkCallMethod());
            // Board id and tapped item id are serialised together and sent as a single jsonStr
            // parameter.
            jsonStrMap.put("resBoardId", resBoardModel.getResBoardId());
            jsonStrMap.put("dataId", clickResDataModel.getDataId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, linkCallMethod, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {

                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            String dataInfo = jsonObject.get("data").toString();
                            JsonObject datainfojson = GsonUtils.structureGson(dataInfo);
                            //数据源详情
                            if (hrefMap.getHrefType().equals(HrefTypeEnum.DATASOURCEDETAIL.getCode())) {
                                Intent intent1 = new Intent(context, MapChartDetailActivity.class);
                                intent1.putExtra("moduleFlag", 1);
                                intent1.putExtra("dataStr", dataInfo);
                                startActivity(intent1);
                            }
                            //表单详情
                            if (hrefMap.getHrefType().equals(HrefTypeEnum.DATAFORMDETAIL.getCode())) {
                                // Values from an earlier tap are cleared first, so a missing field
                                // cannot reuse old values.
                                operationList.clear();
                                formDataId = "";
                                accessModel = null;
                                if (!Utils.jsonElementIsEmpty(datainfojson.get("operationList"))) {
                                    String operationListStr = datainfojson.get("operationList").toString();
                                    operationList = GsonUtils.jsonToArrayList(operationListStr, SelectOperation.class);
                                }
                                if (!Utils.jsonElementIsEmpty(datainfojson.get("formDataId"))) {
                                    formDataId = datainfojson.get("formDataId").getAsString();
                                }
                                if (!Utils.jsonElementIsEmpty(datainfojson.get("accessModel"))) {
                                    String accessModelStr = datainfojson.get("accessModel").toString();
                                    accessModel = GsonUtils.stringToObject(accessModelStr, AccessModel.class);
                                }
                                // Form detail needs both a form data id and at least one
                                // operation; otherwise nothing opens.
                                if (Utils.stringIsEmpty(formDataId)) {
                                    return;
                                }
                                if (Utils.listIsEmpty(operationList)) {
                                    return;
                                }
                                Intent intent = new Intent(context, FormDetailActivity.class);
                                intent.putExtra("accessModel", accessModel);
                                intent.putExtra("formId", hrefMap.getLinkFormId());
                                intent.putExtra("dataId", formDataId);
                                intent.putExtra("moduleFlag", 100);
                                // The operations are turned by OperationUtil into the formMethod
                                // extra for the detail screen.
                                intent.putExtra("formMethod", OperationUtil.initOp(operationList, null));
                                startActivity(intent);
                            }
                            //业务流程详情
                            if (hrefMap.getHrefType().equals(HrefTypeEnum.BIZFLOW.getCode())) {
                                // Business flow detail needs the linked form id, used as
                                // bizFlowId, and a form data id.
                                formDataId = "";
                                if (!Utils.jsonElementIsEmpty(datainfojson.get("formDataId"))) {
                                    formDataId = datainfojson.get("formDataId").getAsString();
                                }
                                if (Utils.stringIsEmpty(hrefMap.getLinkFormId())) {
                                    return;
                                }
                                if (Utils.stringIsEmpty(formDataId)) {
                                    return;
                                }
                                Intent intent = new Intent(context, BizFlowActivity.class);
                                intent.putExtra("bizFlowId", hrefMap.getLinkFormId());
                                intent.putExtra("dataId", formDataId);
                                context.startActivity(intent);
                            }
                            //tab表单详情
                            if (hrefMap.getHrefType().equals(HrefTypeEnum.TABFORMDETAL.getCode())) {
                                // Tab form detail needs the linked form id and a form data id; the
                                // operation list is optional.
                                formDataId = "";
                                operationList.clear();
                                if (!Utils.jsonElementIsEmpty(datainfojson.get("formDataId"))) {
                                    formDataId = datainfojson.get("formDataId").getAsString();
                                }
                                if (!Utils.jsonElementIsEmpty(datainfojson.get("operationList"))) {
                                    String operationListStr = datainfojson.get("operationList").toString();
                                    operationList = GsonUtils.jsonToArrayList(operationListStr, SelectOperation.class);
                                }
                                if (Utils.stringIsEmpty(hrefMap.getLinkFormId())) {
                                    return;
                                }
                                if (Utils.stringIsEmpty(formDataId)) {
                                    return;
                                }
                                Intent intent = new Intent(context, FormTabDetaiActivity.class);
                                intent.putExtra("formId", hrefMap.getLinkFormId());
                                intent.putExtra("dataId", formDataId);
                                intent.putExtra("formMethod", OperationUtil.initOp(operationList, null));
                                context.startActivity(intent);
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


    /**
     * Detail-link state, filled from the request 1 response and reset in each branch before use.
     */
    private String formDataId;
    private List<SelectOperation> operationList = new ArrayList<>();
    private AccessModel accessModel;

    //设置定时刷新
    public boolean timerIsOpen = false;
    /**
     * One Timer per activity; onDestroy cancels it and sets it to null, after which refresh
     * schedules nothing.
     */
    public Timer timer = new Timer();
    /**
     * Runs on the timer's thread, so it only posts a message and leaves the refetch to the
     * handler.
     */
    public TimerTask task = new TimerTask() {
        @Override
        public void run() {
            LogUtil.i("aa", "定时刷新啦");
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);

        }
    };
    /**
     * Created during construction on the main thread, so its messages are handled there, where
     * views may be changed.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                // Like onStart, snapshot the legends before each timed refetch so the user's
                // filters persist.
                lastLegendList = Utils.deepCopy(legendList);
                httpRequest(0);
            }

            super.handleMessage(msg);
        }
    };

    private void refresh() {
        // Boards without a refresh time are fetched only on start.
        if (Utils.stringIsEmpty(resBoardModel.getFreshTime())) {
            return;
        }
        if (!timerIsOpen && timer != null) {
            // The refresh time is in seconds; "30" gives a first run after 30000 ms and then one
            // every 30000 ms, and timerIsOpen keeps it scheduled only once.
            timer.schedule(task, Utils.stringToInt(resBoardModel.getFreshTime()) * 1000, Utils.stringToInt(resBoardModel.getFreshTime()) * 1000);
            timerIsOpen = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further timed refetches once the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


}

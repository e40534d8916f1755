/*
 * Shows a collapsible table of report rows for one home-page block. The rows come either from a
 * single row handed over through DataHolder or from a POST to the home data URL. initViews reads
 * and removes the DataHolder entries, picks the title and filter condition, then either builds the
 * adapter at once or calls httpRequest(0), whose success callback replaces dataList and calls
 * setListAdapter. On its first call setListAdapter runs initData to split the block's show fields
 * into head and detail lists; after that it only swaps in new rows. Filter choices from the popup
 * are merged into jsonStrMap and trigger a reload, and tapping a child row opens
 * FormReportDetailActivity for that row.
 */
package com.calleto.androidcssrdp.weight.homePage.dataChart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportDetailActivity;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.otherWeight.ExpandDataChartFilterPopupWindow;
import com.calleto.androidcssrdp.utils.DataHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered as the filter popup's listener, so confirming the popup arrives in
 * onExpandDataChartSureClick.
 */
public class ExpandDataChartListActivity1 extends BaseActivity implements
    ExpandDataChartFilterPopupWindow.OnExpandDataChartSureClickListener {

  @BindView(R.id.expand_lv)
  ExpandableListView expandLv;

  private HomeBlockModel homeBlockModel;
  private ElementModel conditionModel;
  private ExpandDataChartFilterPopupWindow expandDataChartFilterPopupWindow;

  private ExpandDataChartListAdapter1 expandDataChartListAdapter1;
  /**
   * Each map is one group; its "list" entry holds that group's child rows, which the child click
   * listener reads.
   */
  private List<Map<String, Object>> dataList = new ArrayList<>();

  /**
   * Dimension fields followed by sum fields, filled once by initData.
   */
  private List<FormShowFiled> headShowFieldList = new ArrayList<>();
  /**
   * Replaced in initData by a deep copy of the detail fields, so their positions are independent
   * of the shared field models.
   */
  private List<FormShowFiled> dataShowFieldList = new ArrayList<>();
  /**
   * True only when a single row came through DataHolder; it decides whether group clicks are
   * consumed.
   */
  private boolean isOneItem = false;//是否是单个item

  @Override
  public int bindLayout() {
    return R.layout.activity_expand_data_chart_list1;
  }

  @Override
  public void initViews() {
    // The filter icon starts hidden and is shown further down only once a filter condition is
    // known.
    rightFilterLayout.setVisibility(View.GONE);
    rightTv.setVisibility(View.GONE);
    rightIv.setImageResource(R.mipmap.icon_filter_white);
    rightIv.setVisibility(View.GONE);
    // One-shot handoff: the entry is removed after it is read, so a later screen cannot pick up
    // the same model.
    homeBlockModel = (HomeBlockModel) DataHolder.getInstance().getData("homeBlockModel");
    if (homeBlockModel != null) {
      DataHolder.getInstance().getDataList().remove("homeBlockModel");
    }
    if (homeBlockModel != null && !Utils.stringIsEmpty(homeBlockModel.getName())) {
      titleBarNameTv.setText(homeBlockModel.getName());
    } else {
      titleBarNameTv.setText("收缩统计表");
    }

    // Only the first condition of the block is used for filtering.
    if (homeBlockModel != null && homeBlockModel.getHomeBlockMap() != null
        && !Utils
        .listIsEmpty(homeBlockModel.getHomeBlockMap().getConditionList())) {
      conditionModel = homeBlockModel.getHomeBlockMap().getConditionList().get(0);
    }
    // Filter values passed in by the caller; the popup later merges into them, and each request
    // adds homeBlockId.
    if (getIntent().getSerializableExtra("jsonStrMap") != null) {
      jsonStrMap = (Map<String, Object>) getIntent().getSerializableExtra("jsonStrMap");
    }
    LogUtil.i("aa", "收缩数据表：--" + DataHolder.getInstance().getData("itemDataList"));
    // Single-row mode: the condition is dropped so the filter icon stays hidden, and the entry is
    // removed only after the adapter is built.
    if (DataHolder.getInstance().getData("itemDataList") != null) {//收缩统计单个查询
      Map<String, Object> map = (Map<String, Object>) DataHolder.getInstance()
          .getData("itemDataList");
      dataList.clear();
      dataList.add(map);
      conditionModel = null;
      isOneItem = true;
      setListAdapter();
      DataHolder.getInstance().getDataList().remove("itemDataList");
    } else {
      //请求数据
      isOneItem = false;
      // httpRequest reads homeBlockModel, so this path needs the block model from DataHolder.
      httpRequest(0);
    }
    if (conditionModel != null) {
      rightIv.setVisibility(View.VISIBLE);
    }
    expandLv.setGroupIndicator(null);
    expandLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView expandableListView, View view,
          int groupPosition, long id) {
        // Returning true consumes the click, so in single-row mode the group cannot be collapsed;
        // returning false lets the list toggle it.
        return isOneItem;
      }
    });
    expandLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView expandableListView, View view,
          int groupPosition, int childPosition, long id) {
        // The row is looked up as dataList[group]["list"][child]; for example, group 0, child 2 is
        // the third map in the first group's list.
        Map<String, Object> dataMap = ((List<Map<String, Object>>) dataList.get(groupPosition)
            .get("list"))
            .get(childPosition);
        Intent intent = new Intent(context, FormReportDetailActivity.class);
        intent.putExtra("allShowFieldList",
            (Serializable) homeBlockModel.getHomeBlockMap().getShowFieldList());//所有构成字段
        intent.putExtra("dataMap", (Serializable) dataMap);//数据
        intent.putExtra("titleName", homeBlockModel.getName());
        intent.putExtra("reportBlockId", homeBlockModel.getHomeBlockId());//模块id（模块查询）
        intent.putExtra("billType", "0");
        startActivity(intent);
        return false;
      }
    });
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // A recreated screen gets back the one-shot DataHolder entries that initViews read and
    // removed.
    if (savedInstanceState != null) {
      DataHolder.getInstance().setData("homeBlockModel", savedInstanceState.getSerializable("homeBlockModel"));
      DataHolder.getInstance().setData("itemDataList", savedInstanceState.getSerializable("itemDataList"));
    }
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved so onCreate can put them back into DataHolder before initViews runs; in list mode only
    // the model is kept, and the rows are fetched again.
    outState.putSerializable("homeBlockModel", homeBlockModel);
    if (isOneItem) {
      // In single-row mode dataList holds exactly the one row added in initViews.
      outState.putSerializable("itemDataList", (Serializable) dataList.get(0));
    }
  }

  @Override
  public void onRightIvClick() {
    // The popup is created once and reused, but its data is set on every open so it reflects the
    // current jsonStrMap.
    if (expandDataChartFilterPopupWindow == null) {
      expandDataChartFilterPopupWindow = new ExpandDataChartFilterPopupWindow(context,
          rightIv, this);
    }
    expandDataChartFilterPopupWindow
        .setData(homeBlockModel.getHomeBlockId(), conditionModel, jsonStrMap);
    expandDataChartFilterPopupWindow.showPopupWindow(rightIv);
  }

  @Override
  public void onRightTvClick() {

  }


  @Override
  public void onExpandDataChartSureClick(Map<String, Object> map) {
    // Keys from the popup overwrite earlier values, other keys are kept, and the first page is
    // requested again.
    jsonStrMap.putAll(map);
    httpRequest(0);
  }

  private void setListAdapter() {
    // initData runs only here, because headShowFieldList is filled with addAll and would grow on
    // every call; later calls only replace the rows.
    if (expandDataChartListAdapter1 == null) {
      initData();
      expandDataChartListAdapter1 = new ExpandDataChartListAdapter1(context,
          homeBlockModel.getHomeBlockMap().getShowFieldList(), headShowFieldList,
          dataShowFieldList, dataList, isOneItem);
      expandLv.setAdapter(expandDataChartListAdapter1);
    } else {
      expandDataChartListAdapter1.setShowDataList(dataList);
      expandDataChartListAdapter1.notifyDataSetChanged();
    }
    // The first group is opened after every build or refresh.
    expandLv.expandGroup(0);

  }

  private void initData() {

    List<FormShowFiled> dimensionFieldList = new ArrayList<>();//维度字段
    List<FormShowFiled> sumFieldList = new ArrayList<>();//累计字段
    List<FormShowFiled> detailFieldList = new ArrayList<>();//明细字段

    // Fields with isDimension "0" become header dimensions with position -1. Every other field is
    // a detail field, and those with a sumType are also sum fields.
    for (FormShowFiled formShowFiled : homeBlockModel.getHomeBlockMap().getShowFieldList()) {
      if (formShowFiled.getIsDimension().equals("0")) {//维度字段
        formShowFiled.setPosition(-1);
        dimensionFieldList.add(formShowFiled);
      } else {//明细字段
        detailFieldList.add(formShowFiled);
        if (!Utils.stringIsEmpty(formShowFiled.getSumType())) {//求和字段
          sumFieldList.add(formShowFiled);
        }
      }
    }

    //求和字段的颜色position
    boolean isSumWhite = true;
    // Positions alternate as colour indices, so three sum fields get 0, 1, 0.
    for (FormShowFiled formShowFiled : sumFieldList) {
      if (isSumWhite) {
        formShowFiled.setPosition(0);
      } else {
        formShowFiled.setPosition(1);
      }
      isSumWhite = !isSumWhite;
    }

    // The header shows dimensions first, then sums.
    headShowFieldList.addAll(dimensionFieldList);
    headShowFieldList.addAll(sumFieldList);

    //明细字段的颜色position
    dataShowFieldList = Utils.deepCopy(detailFieldList);
    boolean isWhite = true;
    for (FormShowFiled formShowFiled : dataShowFieldList) {
      if (isWhite) {
        formShowFiled.setPosition(0);
      } else {
        formShowFiled.setPosition(1);
      }
      isWhite = !isWhite;
    }
  }

  @Override
  public void httpRequest(int tag) {
    switch (tag) {
      case 0:
        // Parameters are rebuilt on every request; pageSize comes from the block's count, and only
        // page 1 is requested.
        paramsMap.clear();
        paramsMap.put("pageSize", homeBlockModel.getCount());//每页条数
        paramsMap.put("pageNo", "1");//页码
        // homeBlockId is written into the filter map so it travels inside the jsonStr together
        // with the filter values.
        jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        HttpClient
            .obtain(context, Constant.HOME_DATA_INIT_URL, paramsMap,
                new HttpClient.HttpCallBack() {
                  @Override
                  public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // Only code "1" with non-empty data changes anything; other responses leave
                    // the rows and the adapter as they were.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                      if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataObject = GsonUtils
                            .structureGson(jsonObject.get("data").toString());
                        // Cleared before the page check, so a response without a page or list
                        // still refreshes the adapter with no rows.
                        dataList.clear();
                        if (!Utils.jsonElementIsEmpty(dataObject.get("page"))) {
                          JsonObject pageObject = GsonUtils
                              .structureGson(dataObject.get("page").toString());
                          if (!Utils.jsonElementIsEmpty(pageObject.get("list"))) {
                            String data = pageObject.get("list").toString();
                            Type type = new TypeToken<List<Map<String, Object>>>() {
                            }.getType();
                            // The rows list is replaced, not filled. If the server list is empty,
                            // the list cleared above stays empty and no rows are shown.
                            dataList = new Gson()
                                .fromJson(data, type);
                          }
                        }

                        setListAdapter();

                      }
                    }

                  }

                  @Override
                  public void onFinish() {

                  }
                }).sendPost(0, true);
        break;
      default:
        break;
    }
  }
}

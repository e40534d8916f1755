/*
 * Fetches one linked record for a tab and lists its fields in a RecyclerView. lazyLoad sends the
 * request with the three ids from the arguments. The reply's formJson string is parsed into
 * jsonToEntityModel, and innerFormRelateList is attached when present. setListAdapter then
 * flattens the fields and sub-form rows into the list that a FormDetailRecyleAdapter draws, and it
 * sets a new adapter after every reply.
 */
package com.calleto.androidcssrdp.activity.application.formTabDetail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.adapter.activity.application.FormDetailRecyleAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.InnerFormRelateModel;
import com.calleto.androidcssrdp.entity.JsonToEntityModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tab of FormTabDetaiActivity in detail mode (showType "1"): the linked record of the tab shown
 * field by field, with its sub-form rows, as the form detail screens show a record.
 * FORM_DETAIL_TAB_INFO_URL (formId, dataId, formDetailTabId) answers with the record's formJson.
 */
public class TabDetailFragment extends BaseLazyFragment {
    @BindView(R.id.show_list)
    RecyclerView showLv;

    /**
     * initViews reads these from the arguments, so a request sent before that carries nulls.
     */
    private String formId, dataId, formDetailTabId;
    private JsonToEntityModel jsonToEntityModel;

    public static TabDetailFragment newInstance(String formId, String dataId, String formDetailTabId) {
        Bundle args = new Bundle();
        TabDetailFragment fragment = new TabDetailFragment();
        args.putString("formId", formId);
        args.putString("dataId", dataId);
        args.putString("formDetailTabId", formDetailTabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_tab_detail_detail;
    }

    @Override
    public void initViews(View view) {
        showLv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        formId = getArguments().getString("formId");
        dataId = getArguments().getString("dataId");
        formDetailTabId = getArguments().getString("formDetailTabId");
    }

    @Override
    protected void lazyLoad() {
        // There is no cache check, so each lazyLoad call sends a fresh request and rebuilds the
        // list.
        httpRequest(0);
    }

    /**
     * One flat row list: the visible top-level fields, each sub-form followed by one "12-inner"
     * row per data row.
     */
    private void setListAdapter() {
        List<ElementModel> mainElementModelList = new ArrayList<>();
        // Holds one entry per type "12" field, with its sub-field count and itemId, and is passed
        // to the adapter beside the rows.
        List<Map<String, String>> subItemSize = new ArrayList<>();
        if (jsonToEntityModel != null && !Utils.listIsEmpty(jsonToEntityModel.getItems())) {
            for (ElementModel elementModel : jsonToEntityModel.getItems()) {
                // Every field gets moduleFlag 2, text size 14 and colour c_666666 before
                // filtering, including fields that are then skipped.
                elementModel.setModuleFlag(2);
                elementModel.setTabFormTextSize(14);
                elementModel.setTabFormTextColor(context.getResources().getColor(R.color.c_666666));
                // A field is kept only when its type is not "24", isVisible and isAppVisible are
                // "0", and isFormInnerHide is "1"; a null value fails the test and skips the
                // field.
                if ("24".equals(elementModel.getType())
                        || !"0".equals(elementModel.getIsVisible())
                        || !"0".equals(elementModel.getIsAppVisible())
                        || !"1".equals(elementModel.getIsFormInnerHide())) {
                    continue;
                }
                mainElementModelList.add(elementModel);
                // A type "12" field row is followed by one extra row for each of its data rows.
                if ("12".equals(elementModel.getType())) {
                    List<ElementModel> subElementModels = elementModel.getItems();
                    // subItemCount counts sub-form fields, not data rows, and a missing items list
                    // counts as 0.
                    int subItemCount = subElementModels == null ? 0 : subElementModels.size();
                    // dataValue must be a List of row maps; any other value adds no data rows.
                    if (subElementModels != null && elementModel.getDataValue() instanceof List) {
                        List<Map<String, Object>> dataValues = (List<Map<String, Object>>) elementModel.getDataValue();
                        for (int i = 0; i < dataValues.size(); i++) {
                            Map<String, Object> rowValue = dataValues.get(i);
                            for (ElementModel subItemModel : subElementModels) {
                                // Values are looked up by each sub-field's elementEnName, and a
                                // key missing from the row sets null.
                                subItemModel.setDataValue(rowValue.get(subItemModel.getElementEnName()));
                            }
                            ElementModel subTitleRowModel = new ElementModel();
                            subTitleRowModel.setType("12-inner");
                            // The same subElementModels are refilled for every data row, so each
                            // row model takes them through Utils.deepCopy right after filling,
                            // before the next row overwrites them.
                            subTitleRowModel.setItems(Utils.deepCopy(subElementModels));
                            subTitleRowModel.setSubItemId(elementModel.getItemId());
                            // A divider goes only below the last data row: a sub-form with 3 rows
                            // adds three "12-inner" rows, and only the third has
                            // setShowDivider(true).
                            if (i == dataValues.size() - 1) {
                                subTitleRowModel.setShowDivider(true);
                            }
                            mainElementModelList.add(subTitleRowModel);
                        }
                    }
                    Map<String, String> countMap = new HashMap<>();
                    countMap.put("subItemCount", "" + subItemCount);
                    countMap.put("itemId", elementModel.getItemId());
                    subItemSize.add(countMap);
                }
            }
        }
        // A new adapter replaces any earlier one; with no model or no items it shows an empty
        // list.
        showLv.setAdapter(new FormDetailRecyleAdapter(context, mainElementModelList, subItemSize, null, 0));
    }

    @Override
    public void httpRequest(int what) {
        super.httpRequest(what);
        if (what == 0) {
            jsonStrMap.put("formId", formId);
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formDetailTabId", formDetailTabId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.FORM_DETAIL_TAB_INFO_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // A code other than "1" or an empty data field leaves the previous list
                    // untouched.
                    if (!jsonObject.get("code").getAsString().equals("1") || Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        return;
                    }
                    JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                    if (!Utils.jsonElementIsEmpty(dataObject.get("formJson"))) {
                        // formJson is itself a JSON string inside the reply, hence getAsString and
                        // a second parse; if it is absent, jsonToEntityModel keeps its earlier
                        // value.
                        jsonToEntityModel = GsonUtils.stringToObject(dataObject.get("formJson").getAsString(), JsonToEntityModel.class);
                    }
                    if (jsonToEntityModel != null && !Utils.jsonElementIsEmpty(dataObject.get("innerFormRelateList"))) {
                        // The TypeToken keeps the generic Map type that erasure would otherwise
                        // hide from Gson, so each value is parsed as an InnerFormRelateModel.
                        Type type = new TypeToken<Map<String, InnerFormRelateModel>>() {
                        }.getType();
                        Map<String, InnerFormRelateModel> innerFormRelateModels = new Gson().fromJson(dataObject.get("innerFormRelateList").toString(), type);
                        jsonToEntityModel.setInnerFormRelateList(innerFormRelateModels);
                    }
                    setListAdapter();
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }
}

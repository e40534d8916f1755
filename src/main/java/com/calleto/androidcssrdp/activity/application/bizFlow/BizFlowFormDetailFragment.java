/*
 * Displays one business-flow form record as a vertical list. newInstance stores formId, dataId and
 * formMethod as arguments, and initViews reads them back. lazyLoad then posts formId and dataId as
 * a JSON string to the detail URL of formMethod. A successful response is parsed into a
 * JsonToEntityModel, the hosting BizFlowFormDetailActivity's title is set to the form name, and
 * setListAdapter flattens the form's elements into adapter rows. Each row of a sub-table element
 * becomes an extra row after that element.
 */
package com.calleto.androidcssrdp.activity.application.bizFlow;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.adapter.activity.application.FormDetailRecyleAdapter;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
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
 * 业务流程表单详情
 */
public class BizFlowFormDetailFragment extends BaseLazyFragment {
    @BindView(R.id.show_list)
    RecyclerView showLv;
    private FormMethod formMethod;
    private String formId;
    private String dataId;
    private JsonToEntityModel jsonToEntityModel;

    /**
     * The arguments are the only way these values reach the fragment; initViews reads them back
     * under the same keys.
     */
    public static BizFlowFormDetailFragment newInstance(String formId, String dataId, FormMethod formMethod) {
        Bundle bundle = new Bundle();
        BizFlowFormDetailFragment fragment = new BizFlowFormDetailFragment();
        bundle.putString("formId", formId);
        bundle.putString("dataId", dataId);
        bundle.putSerializable("formMethod", formMethod);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        httpRequest(0);
    }

    /**
     * httpRequest reads formId, dataId and formMethod, which are only set here, so the request
     * must not run before this.
     */
    @Override
    public void initViews(View contentView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        showLv.setLayoutManager(layoutManager);
        dataId = getArguments().getString("dataId");
        formId = getArguments().getString("formId");
        formMethod = (FormMethod) getArguments().getSerializable("formMethod");
    }

    /**
     * Builds two lists for the adapter: the visible elements in order, with sub-table rows
     * inserted after their owner, and one map per sub-table with its column count and item id.
     */
    private void setListAdapter() {
        List<ElementModel> mainElementModelList = new ArrayList<>();
        List<Map<String, String>> subItemSize = new ArrayList<>();
        if(!Utils.listIsEmpty(jsonToEntityModel.getItems())){
            for (ElementModel elementModel : jsonToEntityModel.getItems()) {
                // Styling is applied before the filter, so skipped elements are styled too.
                elementModel.setModuleFlag(2);
                elementModel.setTabFormTextSize(14);
                elementModel.setTabFormTextColor(context.getResources().getColor(R.color.c_666666));
                // Only elements of a type other than "24", with isVisible "0", isAppVisible "0"
                // and isFormInnerHide "1", are kept; each of these getters must return non-null,
                // because equals is called on their results.
                if (elementModel.getType().equals("24")
                        ||!elementModel.getIsVisible().equals("0")
                        ||!elementModel.getIsAppVisible().equals("0")
                        ||!elementModel.getIsFormInnerHide().equals("1"))
                    continue;

                mainElementModelList.add(elementModel);
                //判断该字段是否为子表单元格，如果是，创建子项列表
                if (elementModel.getType().equals("12")) {
                    List<ElementModel> subElementModels = elementModel.getItems();
                    int subItemCount = subElementModels.size();
                    Map<String,String> csStrs = new HashMap<>();
                    if (elementModel.getDataValue() != null && elementModel.getDataValue() instanceof List) {
                        List<Map<String, Object>> dataValues = (List<Map<String, Object>>) elementModel.getDataValue();
                        int i =0;
                        for (Map<String, Object> rowValue : dataValues) {
                            ElementModel subTitleRowModel = new ElementModel();
                            // The same column models are overwritten for every row, so each row
                            // needs its own snapshot.
                            for (ElementModel subItemModel : subElementModels) {
                                //只用数据值即可
                                subItemModel.setDataValue(rowValue.get(subItemModel.getElementEnName()));
                            }
                            subTitleRowModel.setType("12-inner");
                            // The deep copy freezes this row's values; without it every inserted
                            // row would share the column objects and show the last row's data.
                            subTitleRowModel.setItems(Utils.deepCopy(subElementModels));
                            subTitleRowModel.setSubItemId(elementModel.getItemId());
                            // Only the last row gets a divider; for example, with 3 data rows this
                            // happens when i is 2.
                            if (i==dataValues.size()-1){
                                subTitleRowModel.setShowDivider(true);
                            }
                            mainElementModelList.add(subTitleRowModel);
                            i++;
                        }
                    }
                    // The column count is recorded even when there is no row data, so every kept
                    // type "12" element gets one map.
                    csStrs.put("subItemCount",""+subItemCount);
                    csStrs.put("itemId",elementModel.getItemId());
                    subItemSize.add(csStrs);
                }
            }
        }
        FormDetailRecyleAdapter formReportadapter = new FormDetailRecyleAdapter(context, mainElementModelList,subItemSize,null,0);
        showLv.setAdapter(formReportadapter);
    }

    /**
     * 网络请求
     */
    @Override
    public void httpRequest(int httpRequestType) {
        super.httpRequest(httpRequestType);
        // Only request type 0 is handled here; other types only run the base implementation.
        if (httpRequestType == 0) {
            jsonStrMap.put("formId", formId);
            jsonStrMap.put("dataId", dataId);
            // The form and data ids are sent together as one JSON string under the jsonStr
            // parameter.
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));

            HttpClient.obtain(context,formMethod.getDetailURL() , paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // Only a response code of "1" with a non-empty data object is processed;
                    // anything else leaves the list unchanged.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            // If formJson is missing, jsonToEntityModel keeps any value from an
                            // earlier response, and the null check below returns only when none
                            // was ever parsed.
                            if(!Utils.jsonElementIsEmpty(dataObject.get("formJson"))) {
                                String formJson = dataObject.get("formJson").getAsString();
                                jsonToEntityModel = GsonUtils.stringToObject(formJson, JsonToEntityModel.class);
                            }
                            if (jsonToEntityModel == null) {
                                return;
                            }
                            // innerFormRelateList is parsed as a map from string keys to
                            // InnerFormRelateModel and attached to the parsed form model.
                            if(!Utils.jsonElementIsEmpty(dataObject.get("innerFormRelateList"))){
                                String preElementModels = dataObject.get("innerFormRelateList").toString();
                                Type type = new TypeToken<Map<String, InnerFormRelateModel>>() {
                                }.getType();
                                Map<String, InnerFormRelateModel> innerFormRelateModels = new Gson().fromJson(preElementModels, type);
                                jsonToEntityModel.setInnerFormRelateList(innerFormRelateModels);
                            }
                            // Goes through the static activity reference, so this fragment has to
                            // be hosted by a BizFlowFormDetailActivity that has run initViews.
                            BizFlowFormDetailActivity.getActivity().titleBarNameTv.setText(jsonToEntityModel.getFormCnName());
                            setListAdapter();
                        }
                    }
                }
            }).sendPost(0, true);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_tab_detail_detail;
    }
}

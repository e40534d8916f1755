/*
 * Shows one record of a form report as a read-only detail list. initViews reads the title, bill
 * type, form method, field definitions and the record's data map from the launching Intent. It
 * turns each field definition into an ElementModel filled with the record's values and link
 * values. setListAdapter then filters those models, expands sub-form rows and hands the result to
 * the RecyclerView adapter. The top-right more icon appears only when the record's access model
 * yields task operations, and httpRequest with code 0 posts the inherited JSON parameters to the
 * form method's export URL.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.application.FormDetailRecyleAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.AccessModel;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.HrefTypeEnum;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.ReportHrefModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.entity.ValueModel;
import com.calleto.androidcssrdp.otherWeight.MorePopupWindow;
import com.calleto.androidcssrdp.utils.AccessModelUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormReportDetailActivity extends BaseActivity implements View.OnClickListener, BGAOnItemChildClickListener, MorePopupWindow.OnPopItemClickListerer {
    /**
     * Holds the instance set in initViews, so getActivity returns null until initViews has run and
     * then returns the most recent instance.
     */
    public static FormReportDetailActivity formReportDetailActivity;

    public static FormReportDetailActivity getActivity() {
        return formReportDetailActivity;
    }

    @BindView(R.id.detail_listview)
    RecyclerView detailListview;

    /**
     * Record values keyed by element English name: a Map value holds one show/original pair, a
     * List value holds several, and the key "accessModel" holds the nested access data. Replaced
     * wholesale by the Intent extra in initViews.
     */
    private Map<String, Object> dataMap = new HashMap<>();
    private FormMethod formMethod;
    private String billType;
    private ReportHrefModel reportHrefMap;
    /**
     * Task operation names from AccessModelUtils.initTaskOp; when it stays empty, the more icon is
     * hidden and showMorePop only shows a no-access toast.
     */
    private List<String> stringList = new ArrayList<>();
    private AccessModel accessModel;
    private List<FormShowFiled> allShowFieldList = new ArrayList<>();
    /**
     * One ElementModel per field definition, in the same order as allShowFieldList; setListAdapter
     * reads and filters this list.
     */
    private List<ElementModel> elementModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_form_report_detail;
    }

    @Override
    public void initViews() {
        // Must run before the layout manager is created, because getActivity() passed below
        // returns this static field.
        formReportDetailActivity = this;
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.VISIBLE);
        rightFilterLayout.setVisibility(View.GONE);
        rightIv.setImageResource(R.mipmap.icon_more_white);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        detailListview.setLayoutManager(linearLayoutManager);

        // An empty or absent title extra falls back to a fixed detail title.
        String titleName = getIntent().getStringExtra("titleName");
        if (!Utils.stringIsEmpty(titleName)) {
            titleBarNameTv.setText(titleName);
        } else {
            titleBarNameTv.setText("详情");
        }
        billType = getIntent().getStringExtra("billType");
        formMethod = (FormMethod) getIntent().getSerializableExtra("formMethod");
        allShowFieldList = (List<FormShowFiled>) getIntent().getSerializableExtra("allShowFieldList");
        // The caller must supply the dataMap and allShowFieldList extras, because the access check
        // and both loops below dereference them without a null check.
        dataMap = (Map<String, Object>) getIntent().getSerializableExtra("dataMap");
        // If no access data is present, stringList keeps its empty initial list and the more icon
        // is hidden.
        if (dataMap.get("accessModel") != null) {
            accessModel = GsonUtils.mapToObject((Map<String, Object>) dataMap.get("accessModel"), AccessModel.class);
            stringList = AccessModelUtils.initTaskOp(accessModel);
        }
        if (Utils.listIsEmpty(stringList)) {
            rightIv.setVisibility(View.GONE);
        } else {
            rightIv.setVisibility(View.VISIBLE);
        }

        for (FormShowFiled formShowFiled : allShowFieldList) {
            ElementModel elementModel = new ElementModel();
            elementModel.setHrefId(formShowFiled.getHrefId());
            elementModel.setType(formShowFiled.getType());
            elementModel.setElementCnName(formShowFiled.getElementCnName());
            elementModel.setElementEnName(formShowFiled.getElementEnName());
            elementModel.setLinkCallMethod(formShowFiled.getLinkCallMethod());
            elementModel.setLinkFormId(formShowFiled.getLinkFormId());
            elementModel.setHrefType(formShowFiled.getHrefType());
            elementModel.setIsHrefPer(formShowFiled.getIsHrefPer());
            elementModel.setLinkPassValList(formShowFiled.getLinkPassValList());
            elementModel.setLinkFirstFormId(formShowFiled.getLinkFirstFormId());
            elementModel.setBillType(billType);
            // Scans the whole data map for each field. A key equal to the element English name
            // supplies the value: a Map becomes one ValueModel giving show and original values,
            // and a List becomes ShowModels whose id is the original value and whose name is the
            // show value, stored as both data and original value.
            for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
                if (entry.getKey().equals(formShowFiled.getElementEnName())) {
                    if (entry.getValue() instanceof Map) {
                        ValueModel valueModel = GsonUtils.stringToObject(GsonUtils.objectToString(entry.getValue()), ValueModel.class);
                        elementModel.setDataValue(valueModel.getShowValue());
                        elementModel.setOrginalValue(valueModel.getOrginalValue());
                    }
                    if (entry.getValue() instanceof List) {
                        List<ValueModel> startValueModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(entry.getValue()), ValueModel.class);
                        List<ShowModel> startShowModelList = new ArrayList<>();
                        if (!Utils.listIsEmpty(startValueModelList)) {
                            for (ValueModel valueModel : startValueModelList) {
                                ShowModel showModel = new ShowModel();
                                showModel.setId(valueModel.getOrginalValue());
                                showModel.setShowName(valueModel.getShowValue());
                                startShowModelList.add(showModel);
                            }
                        }
                        elementModel.setDataValue(startShowModelList);
                        elementModel.setOrginalValue(startShowModelList);
                    }
                }
                // The linked-record key is filled from the entry named by the field's link data
                // id. RELATEFORMDETAIL links store the original value as the link id. HOME links
                // store the original value for types "2" and "6" and the show value for any other
                // type.
                if (!Utils.stringIsEmpty(formShowFiled.getLinkDataId())) {
                    if (entry.getKey().equals(formShowFiled.getLinkDataId())) {
                        if (entry.getValue() instanceof Map) {
                            ValueModel valueModel = GsonUtils.stringToObject(GsonUtils.objectToString(entry.getValue()), ValueModel.class);
                            if (formShowFiled.getHrefType().equals(HrefTypeEnum.RELATEFORMDETAIL.getCode())) {
                                elementModel.setLinkDataId(valueModel.getOrginalValue());
                            }
                            if (formShowFiled.getHrefType().equals(HrefTypeEnum.HOME.getCode())) {
                                if (formShowFiled.getType().equals("2") || formShowFiled.getType().equals("6")) {
                                    elementModel.setLinkDataValue(valueModel.getOrginalValue());
                                } else {
                                    elementModel.setLinkDataValue(valueModel.getShowValue());
                                }
                            }
                        }
                    }
                }
            }

            // Precomputes the values each link passes to its target form, writing them into the
            // field definition's own LinkValueFieldModel objects, which the element shares through
            // setLinkPassValList above.
            if (!Utils.listIsEmpty(formShowFiled.getLinkPassValList())) {
                for (LinkPassValModel linkPassValModel : formShowFiled.getLinkPassValList()) {
                    if (!Utils.listIsEmpty(linkPassValModel.getLinkValueFieldList())) {
                        for (LinkPassValModel.LinkValueFieldModel linkValueFieldModel : linkPassValModel.getLinkValueFieldList()) {
                            // Ids containing "id_" get value type "1". The id comes from the entry
                            // keyed by the full link id, and the name comes from the entry keyed
                            // by the text before "id_". For "ownerid_x", the split gives "owner".
                            // Missing entries leave both parts as empty strings.
                            if (linkValueFieldModel.getLinkDataId().contains("id_")) {
                                linkValueFieldModel.setTargetDataValueType("1");
                                String linkDataIdOriginalValue = "";
                                String shortName = "";
                                for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
                                    if (entry.getKey().equals(linkValueFieldModel.getLinkDataId())) {
                                        if (entry.getValue() instanceof Map) {
                                            ValueModel valueModel = GsonUtils.stringToObject(GsonUtils.objectToString(entry.getValue()), ValueModel.class);
                                            linkDataIdOriginalValue = valueModel.getOrginalValue();
                                        }
                                    }
                                }
                                for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
                                    if (entry.getKey().equals(linkValueFieldModel.getLinkDataId().split("id_")[0])) {
                                        if (entry.getValue() instanceof Map) {
                                            ValueModel valueModel = GsonUtils.stringToObject(GsonUtils.objectToString(entry.getValue()), ValueModel.class);
                                            shortName = valueModel.getShowValue();
                                        }
                                    }
                                }
                                ShowModel showModel = new ShowModel();
                                showModel.setId(linkDataIdOriginalValue);
                                showModel.setShowName(shortName);
                                linkValueFieldModel.setTargetDataValue(showModel);
                            } else {
                                // Other ids get value type "0": a Map value becomes a single
                                // ShowModel, and a List value becomes one ShowModel with parallel
                                // id and name lists in the list's order. With no matching key, the
                                // target value is left unset.
                                linkValueFieldModel.setTargetDataValueType("0");
                                for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
                                    if (entry.getKey().equals(linkValueFieldModel.getLinkDataId())) {
                                        if (entry.getValue() instanceof Map) {
                                            ValueModel valueModel = GsonUtils.stringToObject(GsonUtils.objectToString(entry.getValue()), ValueModel.class);
                                            ShowModel startShowModel = new ShowModel();
                                            startShowModel.setShowName(valueModel.getShowValue());
                                            startShowModel.setId(valueModel.getOrginalValue());
                                            linkValueFieldModel.setTargetDataValue(startShowModel);
                                        }
                                        if (entry.getValue() instanceof List) {
                                            List<ValueModel> startValueModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(entry.getValue()), ValueModel.class);
                                            List<String> startOriginalList = new ArrayList<>();
                                            List<String> startShowList = new ArrayList<>();
                                            for (ValueModel valueModel : startValueModelList) {
                                                startOriginalList.add(valueModel.getOrginalValue());
                                                startShowList.add(valueModel.getShowValue());
                                            }
                                            ShowModel showModel = new ShowModel();
                                            showModel.setShowNameList(startShowList);
                                            showModel.setIdList(startOriginalList);
                                            linkValueFieldModel.setTargetDataValue(showModel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            elementModelList.add(elementModel);
        }

        // Runs only after every field has been converted, so the adapter sees the complete model
        // list.
        setListAdapter();
    }

    @Override
    public void onRightTvClick() {
    }

    @Override
    public void onRightIvClick() {
        showMorePop();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    //显示更多
    private void showMorePop() {
        if (Utils.listIsEmpty(stringList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
            return;
        }
        MorePopupWindow morePopupWindow = new MorePopupWindow(context, this);
        morePopupWindow.setData(stringList);
        morePopupWindow.showPopupWindow(rightIv);
    }

    /**
     * Builds the adapter's flat row list. Every model is first marked with module flag 2. An
     * element is kept when its type is not "24", isVisible and isAppVisible are "0", and
     * isFormInnerHide is "1".
     */
    private void setListAdapter() {
        List<ElementModel> showElementModelList = new ArrayList<>();
        List<Map<String, String>> subItemCountDetailList = new ArrayList<>();
        if (!Utils.listIsEmpty(elementModelList)) {
            for (ElementModel elementModel : elementModelList) {
                elementModel.setModuleFlag(2);
                if (!elementModel.getType().equals("24") && elementModel.getIsVisible().equals("0") && elementModel.getIsAppVisible().equals("0") && elementModel.getIsFormInnerHide().equals("1")) {
                    showElementModelList.add(elementModel);
                    // Type "12" rows are sub-forms: their visible inner elements become a template
                    // that is repeated once per data row.
                    if (elementModel.getType().equals("12")) {
                        List<ElementModel> innerElementModelList = new ArrayList<>();
                        if (!Utils.listIsEmpty(elementModel.getItems())) {
                            for (ElementModel elementModel1 : elementModel.getItems()) {
                                if (elementModel1.getIsVisible().equals("0") && elementModel1.getIsAppVisible().equals("0")) {
                                    innerElementModelList.add(elementModel1);
                                }
                            }
                        }
                        //子表单可显示元素的数量，放入map传给adapter
                        int subItemCount = innerElementModelList.size();
                        Map<String, String> map = new HashMap<>();
                        if (elementModel.getDataValue() != null && (elementModel.getDataValue() instanceof List)) {
                            // Reads the raw list of row maps from dataMap rather than the
                            // ShowModel list built in initViews, keyed by the inner element
                            // English names.
                            List<Map<String, Object>> dataList = (List<Map<String, Object>>) dataMap.get(elementModel.getElementEnName());
                            for (int i = 0; i < dataList.size(); i++) {
                                ElementModel elementModel2 = new ElementModel();
                                Map<String, Object> objectMap = dataList.get(i);
                                for (ElementModel elementModel1 : innerElementModelList) {
                                    elementModel1.setDataValue(objectMap.get(elementModel1.getElementEnName()));
                                }
                                elementModel2.setType("12-inner");
                                // The template objects are overwritten on every row, so each row
                                // needs its own deep copy. Without it, every row would show the
                                // last row's values.
                                elementModel2.setItems(Utils.deepCopy(innerElementModelList));
                                elementModel2.setSubItemId(elementModel.getItemId());
                                // Only the last expanded row of a sub-form draws a divider.
                                if (i == dataList.size() - 1) {
                                    elementModel2.setShowDivider(true);
                                }
                                showElementModelList.add(elementModel2);
                            }
                        }
                        map.put("subItemCount", subItemCount + "");
                        map.put("itemId", elementModel.getItemId());
                        subItemCountDetailList.add(map);
                    }
                }
            }
        }
        FormDetailRecyleAdapter adapter = new FormDetailRecyleAdapter(context, showElementModelList, subItemCountDetailList, null, 1);
        detailListview.setAdapter(adapter);
    }

    //执行任务提示框
    private void doConfirmDialog(int codeKey, String transitionName) {
        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(transitionName)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        httpRequest(codeKey);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void httpRequest(int codeKey) {
        // The base implementation runs first for every code, and this override adds work only for
        // code 0.
        super.httpRequest(codeKey);
        if (codeKey == 0) {
            // paramsMap and jsonStrMap are inherited, and the whole jsonStrMap is sent as one JSON
            // string under "jsonStr".
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient httpClient = HttpClient.obtain(context, formMethod.getExportURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    JsonObject jsonObject = GsonUtils.structureGson(response);
                    // The response counts as successful only when its "code" field reads "1" and
                    // its "data" element is non-empty.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            GsonUtils.structureGson(jsonObject.get("data").toString());
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            });
            httpClient.sendPost(0, true);
        }
    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int i) {
        view.getId();
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> adapterView, View view, int i, long l) {
    }
}

/*
 * Shows one report block as a list of text rows fetched from the server, with an optional link to
 * a related form. newInstance packs the block, the jump block id and the link values into the
 * arguments; initViews unpacks them into inherited fields, runs the base init steps and seeds
 * filterMap with the conditions. lazyLoad, sortClick and filterClick all end in httpRequest(0),
 * which posts filterMap and, on a success code, replaces dataList and rebuilds the list adapter.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.ReportBlockModel;
import com.calleto.androidcssrdp.entity.ReportHrefModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.ScrollViewListView;
import com.calleto.androidcssrdp.weight.homePage.textDetail.TextDetailListAdapter;
import com.calleto.androidcssrdp.weight.homePage.textDetail.TextDetailModel;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextDetailFragment extends BaseReportLazyFragment implements View.OnClickListener {

    @BindView(R.id.data_lv)
    ScrollViewListView dataLv;
    @BindView(R.id.see_detail_layout)
    LinearLayout seeDetailLayout;

    /**
     * Rows from the latest successful select; each response replaces the whole list rather than
     * appending to it, and the new list then goes to a fresh adapter.
     */
    private List<TextDetailModel> dataList = new ArrayList<>();


    public TextDetailFragment() {
    }


    /**
     * Puts the inputs in the arguments Bundle so they survive fragment re-creation; initViews
     * reads them back under the same keys.
     */
    public static TextDetailFragment newInstance(ReportBlockModel reportBlockModel, String jumpReportBlockId, List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList) {
        Bundle args = new Bundle();
        args.putSerializable("reportBlockModel", reportBlockModel);
        args.putString("jumpReportBlockId", jumpReportBlockId);
        // The cast requires the passed list to implement Serializable, as ArrayList does;
        // otherwise it throws ClassCastException here.
        args.putSerializable("linkValueFieldModelList", (Serializable) linkValueFieldModelList);
        TextDetailFragment fragment = new TextDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void lazyLoad() {
        httpRequest(0);
    }


    @Override
    public void initViews(View rootView) {
        Bundle bundle = getArguments();
        // Keys must match those written in newInstance; reportBlockModel must be present because
        // its name is read two lines below.
        reportBlockModel = (ReportBlockModel) bundle.getSerializable("reportBlockModel");
        jumpReportBlockId = bundle.getString("jumpReportBlockId");
        linkValueFieldModelList = (List<LinkPassValModel.LinkValueFieldModel>) bundle.getSerializable("linkValueFieldModelList");
        headNameTv.setText(reportBlockModel.getName());

        initOperationList();
        initConditionList();
        initShowFieldList();
        initLinkValueFieldModelList();
        // Copies the condition entries into filterMap so the first request carries them; later
        // sort and filter entries are merged on top.
        filterMap.putAll(this.conditionMap);

        seeDetailLayout.setOnClickListener(this);
        // Hidden by default and shown only when the block's href has a non-empty linkFormId, so
        // the jump is offered only when there is a form to open.
        seeDetailLayout.setVisibility(View.GONE);
        ReportHrefModel reportHrefModel = reportBlockModel.getReportHrefMap();
        if (reportHrefModel != null && !Utils.stringIsEmpty(reportHrefModel.getLinkFormId())) {
            seeDetailLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_detail_layout:
                jumpReportActivity();
                break;
        }
    }


    @Override
    public void sortClick(Map<String, Object> sortParmsMap) {
        // putAll keeps earlier keys and overwrites matching ones, so sort and filter settings
        // accumulate with the conditions; each change refetches the list.
        filterMap.putAll(sortParmsMap);
        httpRequest(0);
    }

    @Override
    public void filterClick(Map<String, Object> filterParmsMap) {
        filterMap.putAll(filterParmsMap);
        httpRequest(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_text_detail;
    }


    /**
     * Builds a new adapter on every call instead of updating the old one, so the list always shows
     * the current dataList reference.
     */
    private void setListAdapter() {
        TextDetailListAdapter adapter = new TextDetailListAdapter(context);
        adapter.setData(dataList);
        dataLv.setAdapter(adapter);
    }

    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
        if (type == 0) {
            // reportBlockId is re-put on every call, and the whole filterMap, with conditions plus
            // sort and filter entries, goes as JSON in jsonStr.
            filterMap.put("reportBlockId", reportBlockModel.getReportBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            // The operation is the block's report id with ".select" appended, so a reportId of R1
            // gives "R1.select".
            paramsMap.put("operation", reportBlockModel.getReportId() + ".select");
            LogUtil.i("aa", GsonUtils.objectToString(paramsMap));
            HttpClient.obtain(context, formMethod.getSelectURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject allJsonObject = GsonUtils.structureGson(result);
                    String codeStr = allJsonObject.get("code").getAsString();
                    // A code other than "1", or an empty data element, leaves dataList and the
                    // shown list as they were.
                    if (codeStr.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(allJsonObject.get("data"))) {
                            JsonObject jsonObject = GsonUtils.structureGson(allJsonObject.get("data").toString());

                            if (!Utils.jsonElementIsEmpty(jsonObject.get("list"))) {
                                String listStr = jsonObject.get("list").toString();
                                // When "list" is missing or empty, dataList is emptied, and the
                                // adapter is rebuilt with no rows.
                                dataList = GsonUtils.jsonToArrayList(listStr, TextDetailModel.class);
                            } else {
                                dataList = new ArrayList<>();
                            }
                            setListAdapter();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(type, true);
        }
    }
}

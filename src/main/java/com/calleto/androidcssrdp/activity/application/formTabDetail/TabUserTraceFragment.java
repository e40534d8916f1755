/*
 * Loads and shows one record's user-trace tab as a vertical list. newInstance packs the three ids
 * into the arguments, initViews reads them back, and the lazy load posts them once to the tab-info
 * endpoint. The success callback refills the field list in place and then either builds the
 * adapter over that same list or tells the existing adapter to redraw. The list object is never
 * replaced, so the adapter and the list stay bound to each other. An answer whose code is not "1"
 * leaves the rows as they were and shows no toast.
 */
package com.calleto.androidcssrdp.activity.application.formTabDetail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.adapter.activity.application.formTabDetail.TabUserTraceListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.UserChangeLotModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of FormTabDetaiActivity in "my footprints" mode (showType "2"): the user's changes of
 * role, department and group as a timeline. FORM_DETAIL_TAB_INFO_URL (formId, dataId,
 * formDetailTabId) answers with userChangeLotList.
 */
public class TabUserTraceFragment extends BaseLazyFragment {
    @BindView(R.id.show_list)
    RecyclerView showLv;

    private String formId, dataId, formDetailTabId;
    private List<UserChangeLotModel> userChangeLotModelList = new ArrayList<>();
    private TabUserTraceListAdapter tabUserTraceListAdapter;

    /**
     * The ids reach the fragment only through these arguments. initViews reads them back under the
     * same three keys, so renaming a key here must be matched there.
     */
    public static TabUserTraceFragment newInstance(String formId, String dataId, String formDetailTabId) {
        Bundle args = new Bundle();
        TabUserTraceFragment fragment = new TabUserTraceFragment();
        args.putString("formId", formId);
        args.putString("dataId", dataId);
        args.putString("formDetailTabId", formDetailTabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_tab_user_trace;
    }

    @Override
    public void initViews(View view) {
        showLv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // These fields are what httpRequest later puts into jsonStr, so the request sends whatever
        // ids were stored in the arguments.
        formId = getArguments().getString("formId");
        dataId = getArguments().getString("dataId");
        formDetailTabId = getArguments().getString("formDetailTabId");
    }

    @Override
    protected void lazyLoad() {
        httpRequest(0);
    }

    /**
     * The first call creates the adapter over userChangeLotModelList. Later calls only notify it,
     * which works because the list is cleared and refilled rather than reassigned.
     */
    private void setListAdapter() {
        if (tabUserTraceListAdapter == null) {
            tabUserTraceListAdapter = new TabUserTraceListAdapter(context, userChangeLotModelList);
            showLv.setAdapter(tabUserTraceListAdapter);
        } else {
            tabUserTraceListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void httpRequest(int what) {
        super.httpRequest(what);
        if (what == 0) {
            // jsonStrMap and paramsMap belong to the base class. Putting the same keys again
            // overwrites them, so a repeated request sends the current ids.
            jsonStrMap.put("formId", formId);
            jsonStrMap.put("dataId", dataId);
            jsonStrMap.put("formDetailTabId", formDetailTabId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.FORM_DETAIL_TAB_INFO_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // A code other than "1" returns before the list is cleared, so earlier rows
                    // stay on screen.
                    if (!jsonObject.get("code").getAsString().equals("1")) {
                        return;
                    }
                    // The adapter holds this list, so it is refilled in place.
                    userChangeLotModelList.clear();
                    // A missing data object, a missing userChangeLotList or an empty parsed list
                    // all end with an empty list, which is still handed to the adapter.
                    if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                        JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(dataObject.get("userChangeLotList"))) {
                            List<UserChangeLotModel> list = GsonUtils.jsonToArrayList(dataObject.get("userChangeLotList").toString(), UserChangeLotModel.class);
                            if (!Utils.listIsEmpty(list)) {
                                userChangeLotModelList.addAll(list);
                            }
                        }
                    }
                    // The adapter is updated before the empty check, so an empty answer also
                    // removes rows shown by an earlier load.
                    setListAdapter();
                    if (userChangeLotModelList.isEmpty()) {
                        CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                    }
                }

                @Override
                public void onFinish() {
                }
            }).sendPost(0, true);
        }
    }
}

/*
 * Shows a full-screen, searchable and paged grid of common forms, opened from the home block's
 * more button. The list is reset to page 1 and fetched again on start, on pull-to-refresh and on
 * the keyboard search action. Loading more advances curPage until it passes the server's allPage.
 * Each reply appends to formModelList, which the single CommFormListAdapter is pointed at, and a
 * tap opens the form list or the report screen by bill type. The edit icon opens
 * CommFormListEditActivity with the same title.
 */
package com.calleto.androidcssrdp.weight.homePage.comForm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FormModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单列表
 */
public class CommFormListActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,
        BGAOnItemChildClickListener {

    /**
     * This static field refers to the instance that last ran initViews and is returned by
     * getActivity. Nothing in this class sets it back to null.
     */
    public static CommFormListActivity commFormListActivity;

    public static CommFormListActivity getActivity() {
        return commFormListActivity;
    }

    @BindView(R.id.form_gv)
    GridView commFormGv;

    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    @BindView(R.id.search_name_et)
    EditText searchNameEt;

    private CommFormListAdapter commFormListAdapter;
    private List<FormModel> formModelList = new ArrayList<>();

    //分页参数
    private int curPage = 1;
    /**
     * Holds the page count from the last reply's allPage. It is 0 until a reply arrives, so
     * loading more before then stops at once, because page 2 is already past 0.
     */
    private int totalPageNum = 0;

    /**
     * This title is used when the caller passes no moduleName extra.
     */
    public String moduleName = "常用表单";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_comm_form_list;
    }

    @Override
    public void initViews() {
        commFormListActivity = this;
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.icon_edit_share);

        // A null extra keeps the default title set in the field.
        if (getIntent().getStringExtra("moduleName") != null) {
            moduleName = getIntent().getStringExtra("moduleName");
        }
        titleBarNameTv.setText(moduleName);

        searchNameEt.setHint("请搜索表单名称");

        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context, true));

        //键盘搜索按钮响应
        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed. Returning false lets other editor actions
                // get their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);
                    // A new search starts from page 1 with an empty grid, so results of the
                    // earlier query are not mixed in.
                    curPage = 1;
                    formModelList.clear();
                    setListAdapter();
                    httpRequest(0);
                    return true;
                }
                return false;
            }
        });
        Utils.setListEmptyView(context, commFormGv, 0);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart means that each time this screen becomes visible again, for example
        // on return from the edit screen, it shows the server's current list from page 1.
        curPage = 1;
        formModelList.clear();
        setListAdapter();
        httpRequest(0);
    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightIvClick() {
        // The current title is passed on so that the edit screen shows the same module name.
        Intent intent = new Intent(context, CommFormListEditActivity.class);
        intent.putExtra("moduleName", moduleName);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // The form is looked up before the switch, so position must index formModelList as the
        // adapter shows it.
        FormModel formModel = formModelList.get(position);
        switch (childView.getId()) {
            case R.id.content_layout:
                // Bill type "0" opens FormListActivity with the form id and name; any other value
                // opens FormReportActivity with the id only.
                if (formModel.getBillType().equals("0")) {
                    Intent intent = new Intent(context, FormListActivity.class);
                    intent.putExtra("formId", formModel.getFormId());
                    intent.putExtra("formName", formModel.getFormCnName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, FormReportActivity.class);
                    intent.putExtra("formId", formModel.getFormId());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 设置列表adapter
     */
    private void setListAdapter() {
        // The adapter is created and attached to the grid once. Later calls point it at
        // formModelList again and redraw.
        if (commFormListAdapter == null) {
            commFormListAdapter = new CommFormListAdapter(this);
            commFormListAdapter.setOnItemChildClickListener(this);
            commFormListAdapter.setData(formModelList);
            commFormGv.setAdapter(commFormListAdapter);
        } else {
            commFormListAdapter.setData(formModelList);
            commFormListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh drops every loaded page and fetches page 1 again.
        curPage = 1;
        formModelList.clear();
        setListAdapter();
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // curPage is advanced before the check. For example, with totalPageNum 3 and curPage 3 it
        // becomes 4, shows the no-more-data toast and returns false, so the layout does not enter
        // loading-more. curPage then stays above the total until a refresh, search or start resets
        // it to 1.
        curPage++;
        if (curPage > totalPageNum) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        } else {
            httpRequest(0);
        }
        return true;
    }


    @Override
    public void httpRequest(int requestType) {
        super.httpRequest(requestType);

        if (requestType == 0) {
            //表单列表
            paramsMap.put("pageSize", "20");
            paramsMap.put("pageNo", curPage);
            // The trimmed search text is sent under formCnName on every page request, so each next
            // page stays within the same query.
            jsonStrMap.put("formCnName", searchNameEt.getText().toString().trim());
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(CommFormListActivity.this, Constant.HOME_COMM_FORM_LIST_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject dataResult = GsonUtils.structureGson(result);
                    if (dataResult.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(dataResult.get("data"))) {
                            String curDataString = dataResult.get("data").toString();
                            JsonObject dataObject = GsonUtils.structureGson(curDataString);
                            if (!Utils.jsonElementIsEmpty(dataObject.get("page"))) {
                                String dataPage = dataObject.get("page").toString();
                                JsonObject dataPageObject = GsonUtils.structureGson(dataPage);
                                if (!Utils.jsonElementIsEmpty(dataPageObject.get("allPage"))) {
                                    String pageNum = dataPageObject.get("allPage").getAsString();
                                    // Integer.parseInt throws NumberFormatException if allPage is
                                    // not numeric.
                                    totalPageNum = Integer.parseInt(pageNum);
                                }
                                if (!Utils.jsonElementIsEmpty(dataPageObject.get("list"))) {
                                    String dataListStr = dataPageObject.get("list").toString();
                                    List<FormModel> tempDataList = GsonUtils.jsonToArrayList(dataListStr, FormModel.class);
                                    if (!Utils.listIsEmpty(tempDataList)) {
                                        // Pages are appended, so formModelList grows with each
                                        // load-more until a reset clears it.
                                        formModelList.addAll(tempDataList);
                                    }
                                }
                                // The no-data toast appears only when nothing at all is loaded. An
                                // empty later page does not trigger it.
                                if (formModelList.size()==0){
                                    CustomToast.INSTANCE.showToast(context,context.getResources().getString(R.string.no_data));
                                }
                                setListAdapter();
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // One request method serves both refresh and load-more, so both indicators are
                    // stopped when any request finishes.
                    bgaRefreshLayout.endLoadingMore();
                    bgaRefreshLayout.endRefreshing();
                }
            }).sendPost(0, true);
        }

    }


}

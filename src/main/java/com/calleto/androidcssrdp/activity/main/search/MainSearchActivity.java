/*
 * Runs a keyword search from the main page and lets the user open the module a result points to. A
 * search from the keyboard or a history tap saves the term under a per-user, per-module key and
 * writes it into the inherited paramsMap as "name". It then resets paging, clears the list and
 * calls httpRequest. A successful reply refills esContentModelList and swaps the history panel for
 * the result list, while clearing the box swaps back. Tapping a result calls jumpActivity, which
 * picks the target screen and extras from the result's model string; the list, adapter, page
 * counters and moduleFlag are state shared by all these callbacks.
 */
package com.calleto.androidcssrdp.activity.main.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.base.BaseSearchActivity;
import com.calleto.androidcssrdp.activity.me.attendanceCard.AttendanceCardMainActivity;
import com.calleto.androidcssrdp.activity.me.bossSay.BossSayListActivity;
import com.calleto.androidcssrdp.activity.me.majorMatter.MajorMatterListActivity;
import com.calleto.androidcssrdp.activity.me.messageRemind.MessageRemindListActivity;
import com.calleto.androidcssrdp.activity.me.outSign.OutSignMainActivity;
import com.calleto.androidcssrdp.activity.me.scheduleManagement.ScheduleCalListActivity;
import com.calleto.androidcssrdp.adapter.activity.main.search.MainSearchResultListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.entity.EsContentModel;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.SearchHistoryUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面高级搜索
 */
public class MainSearchActivity extends BaseSearchActivity implements BGAOnItemChildClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.search_result_lv)
    ListView searchResultLv;//搜索结果

    @BindView(R.id.search_history_layout)
    FlowLayout searchHistoryLayout;//搜索历史

    @BindView(R.id.empty_iv)
    ImageView emptyIv;//空视图

    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout;

    @BindView(R.id.search_hint_tv)
    TextView searchHintTv;//搜索历史or结果


    /**
     * Read from the launching intent in initViews, defaulting to 0; it is part of the history key
     * and selects the branch in httpRequest, where only 0 sends a request.
     */
    private int moduleFlag = 0;

    private MainSearchResultListAdapter mainSearchResultListAdapter;

    /**
     * Starts at 1 and is reset to 1 on each new search and each pull-down refresh; load-more
     * compares it with totalPageNum.
     */
    private int curPage = 1;
    private int totalPageNum = 0;

    /**
     * Handed to the adapter through setData; cleared before each new search and replaced by a new
     * list object when a reply carries esContentList.
     */
    private List<EsContentModel> esContentModelList = new ArrayList<>();
    /**
     * Holds the result most recently tapped, which is passed to jumpActivity.
     */
    private EsContentModel esContentModel;


    @Override
    public int bindLayout() {
        return R.layout.activity_main_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initViews() {

        this.moduleFlag = getIntent().getIntExtra("moduleFlag", 0);

        searchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftKeyboard((Activity) context);

                    String searchStr = searchNameEt.getText().toString().trim();
                    //判断搜索框是否为空

                    if (!Utils.stringIsEmpty(searchStr)) {
                        //不为空，则保存到搜索历史
                        SearchHistoryUtils.saveSearchHistory(context, Constant.loginName + "_" + moduleFlag, searchStr);
                        //查询

                        paramsMap.put("name", searchStr);

                        // Resetting the page and clearing the list before the request means a
                        // reply without esContentList leaves the list empty, so the no-data toast
                        // shows.
                        curPage = 1;
                        esContentModelList.clear();
                        if (mainSearchResultListAdapter != null) {
                            mainSearchResultListAdapter.notifyDataSetChanged();
                        }

                        httpRequest(moduleFlag);

                    } else {
                        //为空，则显示搜索历史
                        bgaRefreshLayout.setVisibility(View.GONE);
                        searchHistoryLayout.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                return false;
            }
        });
        searchNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //没输入文字的时候显示搜索历史
                if (s.toString().length() == 0) {
                    setApplicationSearchHistoryListAdapter();
                }
            }
        });

        //设置右侧为语音搜索按钮
        titleVoiceIv.setVisibility(View.VISIBLE);

        Utils.setListEmptyView(context, searchResultLv, 0);
        // The screen opens on the history panel before any search has run.
        setApplicationSearchHistoryListAdapter();
    }

    @Override
    public void onRightTvClick() {
        finish();
    }

    @Override
    public void onTitleVoiceClick() {
        super.onTitleVoiceClick();

        // The search screen is finished and replaced by the voice search screen, so going back
        // does not return here.
        finish();
        startActivity(new Intent(context, MainVoiceSearchActivity.class));
    }

    private void setApplicationSearchHistoryListAdapter() {
        searchHintTv.setText("最近搜索");
        bgaRefreshLayout.setVisibility(View.GONE);

        // Example: loginName "u1" with moduleFlag 0 gives the key "u1_0", the same key the save
        // calls build, so each user and module keeps a separate history.
        String key = Constant.loginName + "_" + moduleFlag;
        List<String> searchHistoryList = SearchHistoryUtils.getSearchHistory(context, key);

        if (Utils.listIsEmpty(searchHistoryList)) {
            //搜索历史为空，显示空视图
            searchHistoryLayout.setVisibility(View.GONE);
            emptyIv.setVisibility(View.VISIBLE);
        } else {
            //不为空，将空视图隐藏
            searchHistoryLayout.setVisibility(View.VISIBLE);
            emptyIv.setVisibility(View.GONE);
            // Clearing first keeps entries from doubling, since this runs at start and again on
            // every empty-text event.
            searchHistoryLayout.removeAllViews();

            for (String str : searchHistoryList) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_main_search_history, searchHistoryLayout, false);
                textView.setText(str);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击某一个数据时，将搜索内容显示到搜索框，并搜索

                        String searchStr = textView.getText().toString().trim();

                        // Setting the box text triggers afterTextChanged with non-empty text, so
                        // the history is not rebuilt; the steps after this mirror the keyboard
                        // search path.
                        searchNameEt.setText(searchStr);
                        SearchHistoryUtils.saveSearchHistory(context, Constant.loginName + "_" + moduleFlag, searchStr);

                        //查询
                        paramsMap.put("name", searchStr);

                        curPage = 1;
                        esContentModelList.clear();
                        if (mainSearchResultListAdapter != null) {
                            mainSearchResultListAdapter.notifyDataSetChanged();
                        }

                        httpRequest(moduleFlag);
                    }
                });

                searchHistoryLayout.addView(textView);
            }

        }
    }

    private void setApplicationSearchResultListAdapter() {
        searchHintTv.setText("搜索结果");
        bgaRefreshLayout.setVisibility(View.VISIBLE);
        searchHistoryLayout.setVisibility(View.GONE);
        emptyIv.setVisibility(View.GONE);

        // The adapter is built on the first result; later calls pass the list again because a
        // reply may have replaced esContentModelList with a new object.
        if (mainSearchResultListAdapter == null) {
            mainSearchResultListAdapter = new MainSearchResultListAdapter(context);
            mainSearchResultListAdapter.setData(esContentModelList);
            mainSearchResultListAdapter.setOnItemChildClickListener(this);

            searchResultLv.setAdapter(mainSearchResultListAdapter);
        } else {
            mainSearchResultListAdapter.setData(esContentModelList);
            mainSearchResultListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemChildClick(ViewGroup viewGroup, View view, int position) {

        // Only taps on a row's content layout navigate; position indexes esContentModelList, the
        // same list given to the adapter.
        switch (view.getId()) {

            case R.id.voice_search_result_content_layout:
                //跳转各功能界面

                esContentModel = esContentModelList.get(position);
                jumpActivity(esContentModel);

                break;
            default:
                break;
        }

    }

    /**
     * isSystem adds formId, moduleFlag 0 and a FormMethod with a save URL; isCommon adds only
     * formId. Traces: model "report" gives FormReportActivity with formId; a model with no enum
     * entry gives FormAddActivity with the form extras; MESSAGE and the other listed entries give
     * their screen with only moduleName; any other enum value gives FormAddActivity with the form
     * extras.
     */
    private void jumpActivity(EsContentModel esContentModel) {
        Class clazz;
        boolean isCommon = true;
        boolean isSystem = true;

        CommonEntryEnum commonEntryEnum = CommonEntryEnum.getByEnName(esContentModel.getModel());
        if (commonEntryEnum == null) {

            //model为report时，跳转至报表界面
            if (esContentModel.getModel().equals("report")) {
                clazz = FormReportActivity.class;
                isSystem = false;
            } else {
                //不是常用入口功能，跳转至表单界面
                clazz = FormAddActivity.class;
                isCommon = false;
            }


        } else {
            //是常用入口功能，跳转至指定界面
            switch (CommonEntryEnum.getByEnName(esContentModel.getModel())) {
                case MESSAGE:
                    //消息提醒
                    clazz = MessageRemindListActivity.class;
                    isSystem = false;

                    break;
                case BOSSSAY:
                    //老板说
                    clazz = BossSayListActivity.class;
                    isSystem = false;

                    break;
                case SCHEDULE:
                    //日程管理
                    clazz = ScheduleCalListActivity.class;
                    isSystem = false;
                    break;
                case MAJORMATTER:
                    //重大事项
                    clazz = MajorMatterListActivity.class;
                    isSystem = false;
                    break;
                case OUTUSERCHECKIN:
                    //外勤打卡
                    clazz = OutSignMainActivity.class;
                    isSystem = false;
                    break;
                case COMMUTERCLOCK:
                    //考勤打卡
                    clazz = AttendanceCardMainActivity.class;
                    isSystem = false;
                    break;
                default:
                    clazz = FormAddActivity.class;
                    break;
            }
            // Every enum branch clears isCommon, so a recognised entry never receives the lone
            // formId extra.
            isCommon = false;
        }

        Intent intent = new Intent(context, clazz);
        // moduleName is passed for every target.
        intent.putExtra("moduleName", esContentModel.getShowName());

        if (isSystem) {
            //isSystem为true时，跳转至表单界面
            intent.putExtra("formId", esContentModel.getId());
            intent.putExtra("moduleFlag", 0);

            FormMethod formMethod = new FormMethod();
            // The save URL joins Constant.PRIVATE_URL with the part of the result's url that
            // Utils.subStringLast returns.
            formMethod.setSaveURL(Constant.PRIVATE_URL + Utils.subStringLast(esContentModel.getUrl()));
            intent.putExtra("formMethod", formMethod);
        }

        if (isCommon) {
            //isCommon为true时，只传入formId
            intent.putExtra("formId", esContentModel.getId());
        }
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down refresh restarts from page 1 with an empty list, the same reset as a new
        // search.
        curPage = 1;
        esContentModelList.clear();
        if (mainSearchResultListAdapter != null) {
            mainSearchResultListAdapter.notifyDataSetChanged();
        }

        httpRequest(moduleFlag);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // curPage is bumped before the check: with curPage 2 and totalPageNum 2 it becomes 3,
        // exceeds the total, shows the no-more-data toast and returns false so no load-more
        // request starts.
        curPage += 1;
        if (curPage > totalPageNum) {
            //没有更多数据
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        }

        //加载更多
        httpRequest(moduleFlag);
        return true;
    }

    @Override
    public void httpRequest(final int moduleFlag) {
        // The base implementation runs first, then moduleFlag picks which request to send.
        super.httpRequest(moduleFlag);

        switch (moduleFlag) {
            case 0:
                //请求首页搜索
                HttpClient.obtain(context, Constant.HOME_SEARCH_URL, paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JsonObject jsonObject = GsonUtils.structureGson(result);
                        String code = jsonObject.get("code").getAsString();
                        // A reply counts only when its code field is the string "1"; any other
                        // code leaves the list and panels unchanged.
                        if (code.equals("1")) {

                            if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                                JsonObject dataObject = GsonUtils.structureGson(jsonObject.get("data").toString());

                                if (!Utils.jsonElementIsEmpty(dataObject.get("esContentList"))) {
                                    String esStr = dataObject.get("esContentList").toString();
                                    // The parsed list replaces the field rather than being
                                    // appended to it, which is why
                                    // setApplicationSearchResultListAdapter hands it to the
                                    // adapter again.
                                    esContentModelList = GsonUtils.jsonToArrayList(esStr, EsContentModel.class);
                                }
                            }

                            // An empty list still switches to the result panel, after the no-data
                            // toast.
                            if (esContentModelList.size() == 0) {
                                CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                            }
                            setApplicationSearchResultListAdapter();

                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }).sendPost(0, true);

            // moduleFlag 1 and any other value send no request.
            case 1:

                break;
            default:
                break;
        }
    }


}

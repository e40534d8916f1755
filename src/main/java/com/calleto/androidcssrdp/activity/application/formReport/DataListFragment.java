/*
 * Shows one report block as a paged list, with an optional totals bar, a row detail screen and a
 * file export. lazyLoad, pull-to-refresh, sortClick and filterClick all reset to page 1, clear the
 * rows and call httpRequest(0). That request posts the merged filterMap with the page number and a
 * page size of 20. Each response adds its rows to showDataList, updates totalPageNum and may
 * replace selectDefindRowMap. calTotalValue then builds the totals, carrying the per-page kinds
 * across pages through a SharedPreferences store that is cleared whenever page 1 is requested.
 * Export goes from the permission request to a confirmation dialog, then httpRequest(2) fetches an
 * argument and httpRequest(1) downloads and opens the file.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment;
import com.calleto.androidcssrdp.adapter.activity.application.FormListAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.DefindSetTypeEnum;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.ReportBlockModel;
import com.calleto.androidcssrdp.entity.TotalElementModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.otherWeight.TotalValueDialog;
import com.calleto.androidcssrdp.utils.BigDecimalUtils;
import com.calleto.androidcssrdp.utils.FileUtils;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.NumberToCNUtils;
import com.calleto.androidcssrdp.utils.SharedPreferencesUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shares paging state (curPage, totalPageNum), filterMap, paramsMap and the block arguments with
 * its base class; the methods below read and change them in place.
 */
public class DataListFragment extends BaseReportLazyFragment implements FormListAdapter.OnItemClick, BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    @BindView(R.id.refreshLayout)
    BGARefreshLayout bgaRefreshLayout ;
    @BindView(R.id.show_list)
    ListView showLv ;
    @BindView(R.id.total_layout)
    LinearLayout totalLayout ;
    @BindView(R.id.total_tv)
    TextView totalTv ;

    /**
     * Created on the first setListAdapter call and reused afterwards, so the list view keeps one
     * adapter.
     */
    private FormListAdapter formListAdapter ;
    /**
     * Store under which running totals are cached, one entry per setType and element position. It
     * is cleared whenever page 1 is requested.
     */
    private static String FORMTOTALVALUE = "FormReportTotalValue";
    /**
     * Grows by one page of rows per successful query. It is cleared on every reset to page 1, and
     * row positions from the adapter index into it.
     */
    private List<Map<String,Object>> showDataList = new ArrayList<>();
    /**
     * Replaced only by a response that carries selectDefindRowList; otherwise it keeps the last
     * value. When it holds no entries, the totals bar is hidden.
     */
    private Map selectDefindRowMap = new HashMap(); //底部展示合计
    /**
     * Rebuilt by each calTotalValue call in itemSort order. The totals dialog receives this same
     * list each time it opens.
     */
    private List<TotalElementModel> totalElementModelList = new ArrayList<>(); //点击合计展示弹窗
    /**
     * Filled by the requestType 2 response and appended to the export URL by requestType 1.
     */
    private String argument ; //导出用参数
    /**
     * Built on the first tap of the totals bar and kept, so its listeners are attached only once.
     */
    private TotalValueDialog totalValueDialog;


    /**
     * 需要传入的静态参数
     * 1. reportBlockModel
     * 2. jumpReportBlockId 跳转传入的报表区块id 没跳转传空
     * 3. linkValueFieldModelList 跳转传入参数
     * @return
     */
    public static DataListFragment newInstance(ReportBlockModel reportBlockModel,String jumpReportBlockId,List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList) {
        // When the block was not reached through a link, the container passes an empty jump id and
        // a null field list.
        DataListFragment fragment = new DataListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("reportBlockModel",reportBlockModel);
        bundle.putString("jumpReportBlockId",jumpReportBlockId);
        bundle.putSerializable("linkValueFieldModelList", (Serializable) linkValueFieldModelList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts from page 1 with no rows, so the cached totals are cleared again when the query is
     * sent.
     */
    @Override
    protected void lazyLoad() {
        //刷新页签
        Constant.formRefreshFlag = false;
        curPage = 1;
        showDataList.clear();
        httpRequest(0);
    }

    /**
     * The arguments must be read before the init calls and headNameTv, which use reportBlockModel.
     * The totals bar starts hidden until a response brings total definitions.
     */
    @Override
    public void initViews(View view) {
        bgaRefreshLayout.setDelegate(this);
        bgaRefreshLayout.setRefreshViewHolder(new BGACalletoRefreshViewHolder(context,true));
        totalLayout.setVisibility(View.GONE);
        totalLayout.setOnClickListener(this);
        totalTv.setTextColor(Color.parseColor(Constant.theme.themeColor));
        Bundle bundle = getArguments();
        reportBlockModel = (ReportBlockModel) bundle.getSerializable("reportBlockModel");
        jumpReportBlockId = bundle.getString("jumpReportBlockId");
        linkValueFieldModelList = (List<LinkPassValModel.LinkValueFieldModel>) bundle.getSerializable("linkValueFieldModelList");
        headNameTv.setText(reportBlockModel.getName());
        initOperationList();
        initConditionList();
        initShowFieldList();
        initLinkValueFieldModelList();
        //只要初始化请求就要用conditionList中的过滤条件
        filterMap.putAll(conditionMap);
        //设置导出监听
        ((FormReportActivity) context).setOnExportClickListener(new FormReportActivity.OnReportMoreClickListener() {
            @Override
            public void doExport() {
                doDownloadFile();
            }
        });
        //设置自定义空布局
        Utils.setListEmptyView(context,showLv,0);
    }

    @Override
    public void onClick(View view) {
        // Only the totals bar is registered with this listener, in initViews.
        switch (view.getId()){
            case R.id.total_layout:
                showTotalValueDialog();
                break;
        }
    }

    /**
     * The adapter keeps a reference to showDataList, so a refresh hands the same list back and
     * only needs a redraw. It is also called right after a pull-to-refresh clears the list, so old
     * rows disappear before the reply arrives.
     */
    private void setListAdapter() {
        if (formListAdapter == null) {
            formListAdapter = new FormListAdapter(context,appShowFieldList,showDataList);
            formListAdapter.setOnItemClick(this);
            showLv.setAdapter(formListAdapter);
        } else {
            formListAdapter.setShowDataList(showDataList);
            formListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemContentClick(int position) {
        // The row's field map, the full field list and the block id go to
        // FormReportDetailActivity; billType is always "1" from this screen.
        Map<String,Object> dataMap = showDataList.get(position);
        Intent intent = new Intent(context,FormReportDetailActivity.class);
        intent.putExtra("formMethod",formMethod);
        intent.putExtra("allShowFieldList",(Serializable) allShowFieldList);
        intent.putExtra("dataMap",(Serializable) dataMap);
        intent.putExtra("titleName",reportBlockModel.getName());
        intent.putExtra("reportBlockId",reportBlockModel.getReportBlockId());
        intent.putExtra("billType","1");
        startActivity(intent);
    }

    //下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets paging exactly as lazyLoad does, but redraws the emptied list at once.
        curPage = 1;
        showDataList.clear();
        setListAdapter();
        httpRequest(0);
    }

    //加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number is increased before the check. With totalPageNum 3 and curPage 2, it
        // becomes 3 and page 3 is requested. The next call makes it 4, shows the no-more-data
        // toast and returns false. If a page request fails, onFinish steps curPage back.
        curPage++;
        if(curPage <= totalPageNum) {
            httpRequest(0);
            return true;
        } else {
            bgaRefreshLayout.endLoadingMore();
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_more_data));
            return false;
        }
    }

    //显示合计弹窗
    private void showTotalValueDialog() {
        // The content click handler is empty, so tapping a total line only leaves the dialog open.
        if (totalValueDialog == null) {
            totalValueDialog = new TotalValueDialog(context);
            totalValueDialog.setOnCancleOnclickListener(new TotalValueDialog.OnCancleOnclickListener() {
                @Override
                public void onCancleClick() {
                    totalValueDialog.dismiss();
                }
            });
            totalValueDialog.setOnContentOnclickListener(new TotalValueDialog.OnContentOnclickListener() {
                @Override
                public void onContentClick(int position) {

                }
            });
        }
        totalValueDialog.setDataList(totalElementModelList);
        totalValueDialog.show();
    }

    //合计汇总值处理逻辑 每翻一页 就先取值出来 第一页把第一页的值写入缓存 第二页开始从缓存取值 依据选择类型汇总计算值 并将计算后的值再写入缓存 在进行下一次 如此直到最后一页
    private void calTotalValue() {
        // Each map value is serialized to JSON and parsed as a TotalElementModel, which turns the
        // generic Gson maps into typed models.
        totalElementModelList.clear();
        for (Object value : selectDefindRowMap.values()) {
            //转换成json形式
            String json = GsonUtils.objectToString(value);
            TotalElementModel autoRefreshCondition = GsonUtils.stringToObject(json,TotalElementModel.class);
            totalElementModelList.add(autoRefreshCondition);
        }
        //排序 依据itemSort排
        Collections.sort(totalElementModelList, new Comparator<TotalElementModel>() {
            @Override
            public int compare(TotalElementModel model, TotalElementModel t1) {
                return Utils.stringToInt(model.getItemSort()) - Utils.stringToInt(t1.getItemSort());
            }
        });
        // Fixed and all-page kinds show the server's showValue unchanged, and the current-page
        // kinds are combined across loaded pages. A setType in neither group has its realShowValue
        // left unset.
        for (TotalElementModel totalElementModel : totalElementModelList) {
            //不需要特殊处理的默认取显示结果
            if (totalElementModel.getSetType().equals(DefindSetTypeEnum.FIXEDVALUE.getCode()) || totalElementModel.getSetType().equals(DefindSetTypeEnum.ALLPAGESUM.getCode())
                    || totalElementModel.getSetType().equals(DefindSetTypeEnum.ALLPAGEAVG.getCode()) || totalElementModel.getSetType().equals(DefindSetTypeEnum.ALLPAGEMAX.getCode())
                    || totalElementModel.getSetType().equals(DefindSetTypeEnum.ALLPAGEMIN.getCode())) {
                totalElementModel.setRealShowValue(totalElementModel.getShowValue());
            }
            //汇总逻辑
            if (totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGESUM.getCode())
                    ||totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGEAVG.getCode())
                    || totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGEMAX.getCode())
                    || totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGEMIN.getCode())) {
                // The cache key is the setType plus the element's position in the sorted list, for
                // example "3_2". Two totals of the same kind therefore get separate entries, as
                // long as the sort order stays the same from page to page.
                calCurPageValue(totalElementModel.getSetType() + "_" + totalElementModelList.indexOf(totalElementModel),totalElementModel);
            }
        }
    }

    /**
     * 本页汇总逻辑 每页加载一次运行 第一页就把值特殊处理一下写入缓存
     * @param totalElementModel
     */
    private void calCurPageValue(String setType,TotalElementModel totalElementModel) {
        // The format field is read as the number of decimal places for the sum and the division.
        int digist = Utils.stringToInt(totalElementModel.getFormat());
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context);
        // Page 1 stores the raw value and shows the server-formatted showValue. Later pages
        // combine the cached value with this page's raw value, store it again and format it here.
        if (curPage == 1) { //第一页
            //存储当前值到缓存里 供下一页取值
            sharedPreferencesUtils.storageCommSharedPreferences(FORMTOTALVALUE,setType, totalElementModel.getValue());
            //展示其本身 直接赋值
            totalElementModel.setRealShowValue(totalElementModel.getShowValue());
        } else { //不是第一页
            //从缓存里取值出来 参加下一步运算
            String catchValue = sharedPreferencesUtils.fetchCommSharedPreferences(FORMTOTALVALUE,setType);
            //汇总本页值
            String curPageResult = "";
            if (totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGESUM.getCode())) {
                // Running sum: a cache of 10 and a page value of 5 give 15, which is shown and
                // stored.
                curPageResult = BigDecimalUtils.add(catchValue,totalElementModel.getValue(),digist);
            }
            if (totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGEAVG.getCode())) {
                // The cache holds the running sum of the page values, and the result is that sum
                // divided by the number of loaded pages, so every page weighs the same.
                catchValue = BigDecimalUtils.add(catchValue,totalElementModel.getValue(),-1);
                String avgValue = BigDecimalUtils.div(catchValue,String.valueOf(curPage),digist);
                curPageResult = avgValue;
            }
            if (totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGEMAX.getCode())) {
                // A positive comparison means the cached value is larger. For example, a cache of
                // 8 and a page value of 12 keep 12 as the maximum.
                int result = BigDecimalUtils.compareBetween(catchValue, totalElementModel.getValue());
                curPageResult = result > 0 ? catchValue : totalElementModel.getValue();
            }
            if (totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGEMIN.getCode())) {
                int result = BigDecimalUtils.compareBetween(catchValue, totalElementModel.getValue());
                // With the same 8 and 12, the minimum stays 8; a page value of 5 would replace it.
                curPageResult = result > 0 ? totalElementModel.getValue() : catchValue;
            }
            //存储到缓存里
            sharedPreferencesUtils.storageCommSharedPreferences(FORMTOTALVALUE,setType,totalElementModel.getSetType().equals(DefindSetTypeEnum.CURPAGEAVG.getCode()) ? catchValue : curPageResult);
            //处理大小写和千分位
            if (!Utils.stringIsEmpty(totalElementModel.getIsUpperCase())) {
                // "0" converts to Chinese monetary upper case and "1" adds thousands separators.
                // Any other value leaves the result as it is.
                if (totalElementModel.getIsUpperCase().equals("0")) {
                    //大写
                    curPageResult = NumberToCNUtils.number2CNMontrayUnit(curPageResult);
                } else if (totalElementModel.getIsUpperCase().equals("1")) {
                    curPageResult = NumberToCNUtils.displayWithComma(curPageResult);
                }
            }
            totalElementModel.setRealShowValue(curPageResult);
        }
    }

    /**
     * 打开文件
     */
    private void doDownloadFile() {
        // mkdir creates only the last directory of BASE_PATH, and its result is not checked before
        // the permission request.
        File file = new File(MyApp.BASE_PATH);
        if(!file.exists()) {
            file.mkdir();
        }
        //申请文件读取权
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        final CustomAlertDialog customAlertDialog =  new CustomAlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage("是否确认下载并打开文件？")
                                .setThemeColor(Constant.theme.themeColor)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        httpRequest(2);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                        customAlertDialog.show();
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
    }

    @Override
    public void httpRequest(final int requestType) {
        // The base class handles the request first, then this method runs one of three branches. 0
        // queries a page of rows, 1 downloads the export file and 2 fetches the export argument.
        super.httpRequest(requestType);
        //查询数据列表
        if (requestType == 0) {
            // The block id is written into filterMap, so it also reaches the export argument built
            // by requestType 2.
            filterMap.put("reportBlockId",reportBlockModel.getReportBlockId());
            paramsMap.put("jsonStr", GsonUtils.objectToString(filterMap));
            paramsMap.put("operation", reportBlockModel.getReportId() + "." + "select");
            paramsMap.put("pageNo", curPage);
            paramsMap.put("pageSize", "20");
            LogUtil.i("aa",GsonUtils.objectToString(paramsMap));
            //如果第一页 把缓存里的值清除掉 缓存只存当前页计算出来的值
            if (curPage == 1) {
                SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context);
                sharedPreferencesUtils.clear(FORMTOTALVALUE);
            }
            // Saves the requested page and a success flag for onFinish. The one-element array is
            // needed because the anonymous callback can change only effectively final locals
            // through their contents.
            final int requestPage = curPage;
            final boolean[] loaded = {false};
            HttpClient.obtain(context, formMethod.getSelectURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String responseStr) {
                    //解析json
                    JsonObject responseJson = GsonUtils.structureGson(responseStr);
                    String code = responseJson.get("code").getAsString();
                    // Any code other than "1" leaves the rows, totals and adapter as they were,
                    // and loaded stays false.
                    if (code.equals("1")) {
                        loaded[0] = true;
                        if (!Utils.jsonElementIsEmpty(responseJson.get("data"))) {
                            JsonObject dataJson = GsonUtils.structureGson(responseJson.get("data").toString());
                            //分页数据
                            if (!Utils.jsonElementIsEmpty(dataJson.get("page"))) {
                                JsonObject pageJson = GsonUtils.structureGson(dataJson.get("page").toString());
                                //获得数据总页数
                                if (!Utils.jsonElementIsEmpty(pageJson.get("allPage"))) {
                                    String allPageStr = pageJson.get("allPage").getAsString();
                                    // Updates the limit that load-more checks; a non-numeric
                                    // allPage throws NumberFormatException.
                                    totalPageNum = Integer.parseInt(allPageStr);
                                }
                                //获取列表数据
                                if (!Utils.jsonElementIsEmpty(pageJson.get("list"))) {
                                    String listJson = pageJson.get("list").toString();
                                    Type type = new TypeToken<List<Map<String, Object>>>() {
                                    }.getType();
                                    List<Map<String, Object>> resultList = new Gson().fromJson(listJson, type);
                                    if (!Utils.listIsEmpty(resultList)) {
                                        // Rows are appended, not replaced, so after page 3 the
                                        // list holds the rows of pages 1 to 3.
                                        showDataList.addAll(resultList);
                                    }
                                }
                            }
                            //获取选择合计的map
                            if (!Utils.jsonElementIsEmpty(dataJson.get("selectDefindRowList"))) {
                                String selectDefindRowJson = dataJson.get("selectDefindRowList").toString();
                                Type type = new TypeToken<Map<String, Object>>() {
                                }.getType();
                                selectDefindRowMap = new Gson().fromJson(selectDefindRowJson, type);
                            }
                        }
                        //判断分页数据是否为空
                        if (showDataList.size() == 0) {
                            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_data));
                        }
                        //展示底部合计栏
                        if (selectDefindRowMap == null || selectDefindRowMap.size() == 0) {
                            totalLayout.setVisibility(View.GONE);
                        } else {
                            totalLayout.setVisibility(View.VISIBLE);
                            // The totals are recomputed after every successful page, which moves
                            // the current-page kinds forward by one page.
                            calTotalValue();
                        }
                        setListAdapter();
                    }
                }

                @Override
                public void onFinish() {
                    // A failed query for a page above 1 moves curPage back, provided no newer
                    // request has changed it. Then the next load-more asks for the same page
                    // again: a failure on page 3 leaves curPage at 2 and the next scroll requests
                    // 3.
                    if (!loaded[0] && requestPage > 1 && curPage == requestPage) {
                        curPage--;
                    }
                    //关闭刷新
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0, true);
        }
        //导出文件
        if (requestType == 1) {
            // The URL is exportURL + "/android/" + token + "/" + loginName + "?jsonStr=" +
            // argument. The file goes to ATTACHEMNT_BASE_PATH and is opened by its name once the
            // download finishes.
            String tokenId = MyApp.sharePreference.fetchSharedPreferences();
            String url = formMethod.exportURL + "/android/" + tokenId + "/" + Constant.loginName + "?jsonStr=" + argument;
            HttpClient.obtainFile(context, url, null, new HttpClient.FileCallBack() {
                @Override
                public void onSuccess(File responseFile) {
                    FileUtils.openFileApp(context, responseFile.getName());
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // The multiplication is done on longs before the division, so 512 bytes of
                    // 2048 gives 25 and not 0.
                    int progress = (int) (current * 100 / total);
                    LogUtil.i("aa", "total=" + total);
                    LogUtil.i("aa", "current=" + current);
                    LogUtil.i("aa", "percent=" + progress);
                    LogUtil.i("aa","当前进度="+progress+"%");
                }
            }).downloadFile(MyApp.ATTACHEMNT_BASE_PATH);
        }
        //获取argument
        if (requestType == 2) {
            // Clearing paramsMap keeps the paging query keys out of this post. jsonStrMap gets the
            // current filters, the block id and the show type as formatType.
            paramsMap.clear();
            jsonStrMap.putAll(filterMap);
            jsonStrMap.put("reportBlockId", reportBlockModel.getReportBlockId());
            jsonStrMap.put("formatType", reportBlockModel.getShowType());
            paramsMap.put("argument", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.MD5_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String responseStr) {
                    JsonObject responseJson = GsonUtils.structureGson(responseStr);
                    String code = responseJson.get("code").getAsString();
                    if (code.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(responseJson.get("data"))) {
                            JsonObject dataJson = GsonUtils.structureGson(responseJson.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataJson.get("argument"))) {
                                // The export download starts only after this argument arrives;
                                // with no argument or a code other than "1", nothing more happens.
                                argument = dataJson.get("argument").getAsString();
                                httpRequest(1);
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

    @Override
    public void sortClick(Map<String, Object> map) {
        // Sort and filter values are merged into filterMap: a key that is present is overwritten,
        // and no key is ever removed. Paging then restarts from page 1.
        if (map != null && map.size() != 0) {
            filterMap.putAll(map);
        }
        curPage = 1;
        showDataList.clear();
        httpRequest(0);
    }

    @Override
    public void filterClick(Map<String, Object> map) {
        // Same merge-and-restart as sortClick, so a filter change also clears the cached running
        // totals on the next query.
        if (map != null && map.size() != 0) {
            filterMap.putAll(map);
        }
        curPage = 1;
        showDataList.clear();
        httpRequest(0);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_data_list;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

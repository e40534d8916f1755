/*
 * Shows one query condition for a home-page block, taken from the first entry of the block's
 * condition list, as a tappable label. The value type picks the chooser: "0" opens an options
 * picker whose entries are fetched from the server on first use, "1" opens a year picker and "2"
 * opens a year-month picker. A choice is stored in selectModel or dropSelectName. initSelectQuery
 * writes it into every select condition, and onSelectQuery hands that list to the home page
 * fragment of either HrefHomePageActivity or MainActivity. At construction the label starts from a
 * value passed in by a link when the block has one, otherwise from a type-specific default.
 */
package com.calleto.androidcssrdp.weight.homePage.query;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.formReport.HrefHomePageActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.HomeHyperLinkkModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseLinearLayout;
import com.google.gson.JsonObject;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p> 首页查询条件控件 </p>
 */
public class QueryLinearLayout extends HomeBaseLinearLayout {

    /**
     * Label inside the clickable drop layout; it shows the current choice, and for the year types
     * its trimmed text is also the value that gets sent.
     */
    public TextView queryDropNameTv;

    //添加的超链接数据
    private List<HomeHyperLinkkModel> dataList = new ArrayList<>();
    //年
    private TimePickerView yearOptions = null;
    //年月
    private TimePickerView yearMonthOptions = null;
    //数据源
    private OptionsPickerView dataOptions = null;

    /**
     * Options for the "0" picker, filled by doGetConcitionData; when isShowAll is not "1", index 0
     * holds the "全部" entry with an empty id.
     */
    private List<ShowModel> queryDataList = new ArrayList<>();

    public String vcValueType = "";

    public String vcFieldId = "";

    public String vcFormId = "";

    public String elementEnName = "";

    public String isDataSourceData = "";

    public String isShowAll = "";

    //下拉列表选择ID / 年 / 年月
    public String dropSelectName = "";

    /**
     * When non-null, initSelectQuery writes this model into each select condition instead of
     * dropSelectName; the year pickers set it to null so their string is used.
     */
    public ShowModel selectModel;

    /**
     * Replaced by the first condition's own select list in initSelectQuery, and that same list
     * object is what onSelectQuery passes to the fragment.
     */
    public List<ElementModel> selectConditionList = new ArrayList<>();

    public QueryLinearLayout(Context context, HomeBlockModel homeBlockModel) {
        super(context, homeBlockModel, R.layout.weight_home_query);
        init();
    }

    @Override
    public void init() {
        super.init();
        addView(rootView);
        LinearLayout queryRootLayout = rootView.findViewById(R.id.query_root_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) queryRootLayout.getLayoutParams();
        // Forces the block to the full screen width read from Constant.display.
        params.width = Constant.display.widthPixels;
        queryRootLayout.setLayoutParams(params);
        LinearLayout homeQueryLayout = rootView.findViewById(R.id.home_query_layout);
        RelativeLayout queryDropLayout = rootView.findViewById(R.id.query_drop_layout);
        queryDropNameTv = rootView.findViewById(R.id.query_drop_name_tv);
        ElementModel elementModel;
        // Only the first condition is used; with no condition list the label is not set and the
        // click listener below does nothing.
        if (homeBlockModel.getHomeBlockMap() != null && !Utils.listIsEmpty(homeBlockModel.getHomeBlockMap().getConditionList())) {
            elementModel = homeBlockModel.getHomeBlockMap().getConditionList().get(0);
            vcValueType = elementModel.getVcValueType();
            vcFieldId = elementModel.getVcFieldId();
            vcFormId = elementModel.getVcFormId();
            isDataSourceData = elementModel.getIsDataSourceData();
            isShowAll = elementModel.getIsShowAll();
            if (homeBlockModel.getLinkPassValModel() != null) {
                selectModel = homeBlockModel.getLinkPassValModel();
                // For each of the types "0", "1" and "2", a link-passed value is shown by its name
                // and its id is kept, whatever the type; any other type leaves both untouched.
                if (vcValueType.equals("0")) {
                    queryDropNameTv.setText(selectModel.getShowName());
                    dropSelectName = selectModel.getId();
                }
                if (vcValueType.equals("1")) {
                    queryDropNameTv.setText(selectModel.getShowName());
                    dropSelectName = selectModel.getId();
                }
                if (vcValueType.equals("2")) {
                    queryDropNameTv.setText(selectModel.getShowName());
                    dropSelectName = selectModel.getId();
                }
            } else {
                if (vcValueType.equals("0")) {
                    // isShowAll "1" means no "全部" option: a default is taken only when dataValue
                    // is a non-String object, converted to ShowModel by a Gson round trip;
                    // otherwise the label keeps its layout text and dropSelectName stays "".
                    if (isShowAll.equals("1")) {
                        //不显示全部，显示默认值
                        if (elementModel.getDataValue() != null && !(elementModel.getDataValue() instanceof String)) {
                            selectModel = GsonUtils.stringToObject(GsonUtils.objectToString(elementModel.getDataValue()), ShowModel.class);
                            queryDropNameTv.setText(selectModel.getShowName());
                            dropSelectName = selectModel.getId();
                        }
                    } else {
                        //显示全部
                        queryDropNameTv.setText("全部");
                        dropSelectName = "";
                    }
                }
                if (vcValueType.equals("1")) {
                    queryDropNameTv.setText(Utils.getCurrentDateStr(TimePickerView.Type.YEAR));
                    // Copies the trimmed label text, so the value sent is exactly the year string
                    // shown.
                    dropSelectName = queryDropNameTv.getText().toString().trim();
                }
                if (vcValueType.equals("2")) {
                    queryDropNameTv.setText(Utils.getCurrentDateStr(TimePickerView.Type.YEAR_MONTH));
                    dropSelectName = queryDropNameTv.getText().toString().trim();
                }
            }
            // Seeds the select conditions with the starting value without calling onSelectQuery,
            // so no fragment refresh happens at construction.
            initSelectQuery();
        }
        queryDropLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeBlockModel.getHomeBlockMap() != null && !Utils.listIsEmpty(homeBlockModel.getHomeBlockMap().getConditionList())) {
                    if (vcValueType.equals("0")) {
                        // dataOptions stays null until showDataOption builds it from a non-empty
                        // list, so while the fetch yields nothing each tap fetches again.
                        if (dataOptions == null) {
                            //初始数据源
                            doGetConcitionData();
                        } else {
                            showDataOption();
                        }
                    }
                    if (vcValueType.equals("1")) {
                        showYearOption();
                    }
                    if (vcValueType.equals("2")) {
                        showYearMonthOption();
                    }
                }
            }
        });
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
    }

    /**
     * 下拉查询
     */
    public void initSelectQuery() {
        if (homeBlockModel.getHomeBlockMap() != null && !Utils.listIsEmpty(homeBlockModel.getHomeBlockMap().getConditionList())) {
            ElementModel elementModel = homeBlockModel.getHomeBlockMap().getConditionList().get(0);
            selectConditionList = elementModel.getSelectConditionList();
            if (!Utils.listIsEmpty(selectConditionList)) {
                // Every select condition receives the same value: the ShowModel object when one is
                // selected, otherwise the plain string.
                for (ElementModel selectElementModel : selectConditionList) {
                    if (selectModel != null) {
                        selectElementModel.setDataValue(selectModel);
                    } else {
                        selectElementModel.setDataValue(dropSelectName);
                    }
                }
            }
        }
    }

    /**
     * 下拉查询
     */
    public void onSelectQuery() {
        initSelectQuery();
        // A dataFormFlag of 1 sends the update to HrefHomePageActivity's fragment and any other
        // value sends it to MainActivity's; if the static instance or its fragment is null,
        // nothing is refreshed.
        if (homeBlockModel.getDataFormFlag() == 1) {
            if (HrefHomePageActivity.getIntance() != null) {
                HrefHomePageActivity activity = HrefHomePageActivity.getIntance();
                if (activity != null && activity.homePageFragment != null) {
                    activity.homePageFragment.updateView(selectConditionList);
                }
            }
        } else {
            if (MainActivity.getIntance() != null) {
                MainActivity mainActivity = MainActivity.getIntance();
                if (mainActivity != null && mainActivity.homePageFragment != null) {
                    mainActivity.homePageFragment.updateView(selectConditionList);
                }
            }
        }
    }

    @Override
    public void updateData(List<ElementModel> dataConditionList) {
        super.updateData(dataConditionList);
        // Drops the link data, then reloads through the inherited httpRequest with rule 0, which
        // this class does not override.
        dataList.clear();
        //加载数据
        httpRequest(0);
    }

    //展示动态数据源
    @Override
    public void showDataOption() {
        // An empty option list shows the no-data toast and returns before any picker is built.
        if (Utils.listIsEmpty(queryDataList)) {
            CustomToast.INSTANCE.showToast(mContext, mContext.getResources().getString(R.string.no_data_select));
            return;
        }
        // The picker is built once and bound to the list as it was at that moment; setPicker is
        // not called again on later shows.
        if (dataOptions == null) {
            OptionsPickerView.Builder builder = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes queryDataList directly; with "全部" at index 0, picking it
                    // gives an empty id, so dropSelectName becomes "" and no specific value is
                    // filtered.
                    selectModel = queryDataList.get(options1);
                    queryDropNameTv.setText(selectModel.getShowName());
                    // An id that Utils.stringIsEmpty reports as empty is stored as "" instead of
                    // being copied.
                    if (Utils.stringIsEmpty(selectModel.getId())) {
                        dropSelectName = "";
                    } else {
                        dropSelectName = selectModel.getId();
                    }
                    //设置筛选查询values值
                    onSelectQuery();
                }
            }).setTitleText("");
            dataOptions = builder.build();
            dataOptions.setPicker(queryDataList);
        }
        dataOptions.show();
    }

    //展示年选择
    @Override
    public void showYearOption() {
        // Built lazily once, limited to MyApp.startDate through MyApp.endDate, and opened on the
        // date current at build time.
        if (yearOptions == null) {
            yearOptions = new TimePickerView.Builder(mContext,
                    new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            queryDropNameTv.setText(Utils.getTime(date, TimePickerView.Type.YEAR));
                            dropSelectName = queryDropNameTv.getText().toString().trim();
                            // Clearing selectModel makes initSelectQuery send the year string
                            // rather than a previously picked option.
                            selectModel = null;
                            onSelectQuery();
                        }
                    }).setType(TimePickerView.Type.YEAR)
                    .setRangDate(MyApp.startDate, MyApp.endDate)
                    .setDate(Calendar.getInstance()).build();
        }
        yearOptions.show();
    }

    //展示年月选择
    @Override
    public void showYearMonthOption() {
        // Same lazy build as the year picker, but the label and the sent value use the year-month
        // format.
        if (yearMonthOptions == null) {
            yearMonthOptions = new TimePickerView.Builder(mContext,
                    new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            queryDropNameTv.setText(Utils.getTime(date, TimePickerView.Type.YEAR_MONTH));
                            dropSelectName = queryDropNameTv.getText().toString().trim();
                            // Clears any earlier option model so the year-month string is what
                            // reaches the select conditions.
                            selectModel = null;
                            onSelectQuery();
                        }
                    }).setType(TimePickerView.Type.YEAR_MONTH)
                    .setRangDate(MyApp.startDate, MyApp.endDate)
                    .setDate(Calendar.getInstance()).build();
        }
        yearMonthOptions.show();
    }

    @Override
    public void doGetConcitionData() {
        // Only paramsMap is cleared; jsonStrMap keeps whatever keys it already holds, and they are
        // sent along with the ones added below.
        paramsMap.clear();
        // isDataSourceData "0" asks for the block's own data by homeBlockId; any other value asks
        // by form and element id.
        if (isDataSourceData.equals("0")) {
            jsonStrMap.put("homeBlockId", homeBlockModel.getHomeBlockId());
        } else {
            jsonStrMap.put("formId", vcFormId);
            jsonStrMap.put("elementId", vcFieldId);
        }
        paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
        HttpClient.obtain(mContext, Constant.HOME_DATA_CONDITION_DATA_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                JsonObject jsonObj = GsonUtils.structureGson(response);
                String code = jsonObj.get("code").getAsString();
                // The options are read only from data.page.list when code is "1"; any other shape
                // leaves queryDataList unchanged.
                if (code.equals("1")) {
                    //表示获取数据成功
                    if (!Utils.jsonElementIsEmpty(jsonObj.get("data"))) {
                        JsonObject jsonPage = GsonUtils.structureGson(jsonObj.get("data").toString());
                        if (!Utils.jsonElementIsEmpty(jsonPage.get("page"))) {
                            JsonObject jsonList = GsonUtils.structureGson(jsonPage.get("page").toString());
                            if (!Utils.jsonElementIsEmpty(jsonList.get("list"))) {
                                String listJson = jsonList.get("list").toString();
                                queryDataList = GsonUtils.jsonToArrayList(listJson, ShowModel.class);
                                // Prepends an empty-id "全部" entry unless isShowAll is "1", so a
                                // list of 3 items opens as 4 with "全部" first.
                                if (!isShowAll.equals("1")) {
                                    queryDataList.add(0, new ShowModel("", "全部"));
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                showDataOption();
            }
        }).sendPost(0, true);
    }
}

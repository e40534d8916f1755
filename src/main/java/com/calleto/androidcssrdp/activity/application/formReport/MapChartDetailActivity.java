/*
 * Shows the detail of one report block: a header image with main and sub titles above a column of
 * field views. The moduleFlag intent extra picks where the data comes from. In mode 0 it is
 * fetched by a POST to the map-chart detail endpoint, built from the reportBlockModel and
 * selectCondition extras. In mode 1 it is parsed from a JSON string in the dataStr extra. Both
 * paths fill mapChartDetailModelList and imageList and then call setListAdapter, which pulls the
 * titles out of the list and turns every other entry into a type-specific custom layout appended
 * to rootLayout.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.MapChartDetailModel;
import com.calleto.androidcssrdp.entity.OtherValueModel;
import com.calleto.androidcssrdp.entity.ReportBlockModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;
import com.calleto.androidcssrdp.weight.bannerImage.BannerImageLayout;
import com.calleto.androidcssrdp.weight.dividerView.DividerViewLinearLayout;
import com.calleto.androidcssrdp.weight.formDetail.FormDetailLinearLayout;
import com.calleto.androidcssrdp.weight.head.HeadRelativeLayout;
import com.calleto.androidcssrdp.weight.picture.PictureLinearLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表模块  图文设计详情
 */

public class MapChartDetailActivity extends BaseActivity {
    /**
     * Filter conditions sent with the detail request; in mode 0 this list is replaced by the
     * selectCondition intent extra.
     */
    private List<OtherValueModel> selectCondition = new ArrayList<>();
    /**
     * These lists start empty, so setListAdapter still runs, showing only the grey header, when
     * the response or dataStr has no list or imageList.
     */
    private List<MapChartDetailModel> mapChartDetailModelList = new ArrayList<>();
    private List<Attachment> imageList = new ArrayList<>();

    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.main_sub_bg_iv)
    ImageView mainSubBgIv;
    @BindView(R.id.main_title_tv)
    TextView mainTitleTv;
    @BindView(R.id.sub_title_tv)
    TextView subTitleTv;

    /**
     * Set only in mode 0; httpRequest reads its reportBlockId.
     */
    private ReportBlockModel reportBlockModel;
//0 通过接口加载数据  1 由 dataStr 传入数据
    private int moduleFlag = 0;

    @Override
    public int bindLayout() {
        return R.layout.activity_report_map_chart_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the four @BindView fields through MapChartDetailActivity_ViewBinding, which throws
        // if any of those ids is missing from the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initViews() {
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        // A value other than 0 or 1 sets no title and loads no data, leaving the screen empty.
        moduleFlag = getIntent().getIntExtra("moduleFlag", 0);
        if (moduleFlag == 0) {
            // Mode 0 needs the reportBlockModel extra, because getName is called on it directly in
            // the next lines.
            reportBlockModel = (ReportBlockModel) getIntent().getSerializableExtra("reportBlockModel");
            selectCondition = (List<OtherValueModel>) getIntent().getSerializableExtra("selectCondition");
            titleBarNameTv.setText(reportBlockModel.getName() + "详情");
            httpRequest(0);
        } else if (moduleFlag == 1) {
            titleBarNameTv.setText("详情");
            String dataStr = getIntent().getStringExtra("dataStr");
            // dataStr has the same shape as the data object of the HTTP response, with optional
            // list and imageList arrays.
            JsonObject json = GsonUtils.structureGson(dataStr);
            if (!Utils.jsonElementIsEmpty(json.get("list"))) {
                String list = json.get("list").toString();
                mapChartDetailModelList = GsonUtils.jsonToArrayList(list, MapChartDetailModel.class);
            }
            if (!Utils.jsonElementIsEmpty(json.get("imageList"))) {
                String mImageList = json.get("imageList").toString();
                imageList = GsonUtils.jsonToArrayList(mImageList, Attachment.class);
            }
            setListAdapter();
        }
    }

    /**
     * Both right-side handlers are empty because initViews hides those title bar controls.
     */
    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightIvClick() {

    }

    private void setListAdapter() {
        // Only the first attachment is used; the background is cleared before loading so the grey
        // fill does not show behind the image.
        if (!Utils.listIsEmpty(imageList)) {
            mainSubBgIv.setBackground(null);
            Attachment attachment = imageList.get(0);
            xUtilsImageUtils.display(mainSubBgIv, attachment.getOriginalFullFilePath(), 2);
        } else {
            mainSubBgIv.setBackgroundColor(context.getResources().getColor(R.color.c_DCDCDC));
        }

        List<ElementModel> elementModelList = new ArrayList<>();
        if (!Utils.listIsEmpty(mapChartDetailModelList)) {
            for (MapChartDetailModel mapChartDetailModel : mapChartDetailModelList) {
                // An isSubtitle or isMainTitle value of "0" marks the entry as a title. Both
                // getters must return non-null, since equals is called on them. If several entries
                // are titles, the last one wins.
                if (mapChartDetailModel.getIsSubtitle().equals("0")) {
                    if (mapChartDetailModel.getDataValue() instanceof String) {
                        subTitleTv.setText("" + mapChartDetailModel.getDataValue());
                    } else {
                        // A non-String value is serialized back to JSON, read as a ShowModel list
                        // and joined by Utils.objectListToString with "," as the separator.
                        ArrayList<ShowModel> modelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(mapChartDetailModel.getDataValue()), ShowModel.class);
                        subTitleTv.setText(Utils.objectListToString(modelList, ","));
                    }
                }
                if (mapChartDetailModel.getIsMainTitle().equals("0")) {
                    if (mapChartDetailModel.getDataValue() instanceof String) {
                        mainTitleTv.setText("" + mapChartDetailModel.getDataValue());
                    } else {
                        ArrayList<ShowModel> modelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(mapChartDetailModel.getDataValue()), ShowModel.class);
                        mainTitleTv.setText(Utils.objectListToString(modelList, ","));
                    }
                }
                // Title entries are kept out of the field list, so they are not drawn again as
                // rows.
                if (mapChartDetailModel.getIsMainTitle().equals("0") || mapChartDetailModel.getIsSubtitle().equals("0")) {
                    continue;
                }
                ElementModel elementModel = new ElementModel();
                elementModel.setId(mapChartDetailModel.getFieldId());
                // The alias serves as both the item id and the English element name.
                elementModel.setItemId(mapChartDetailModel.getAlias());
                elementModel.setElementEnName(mapChartDetailModel.getAlias());
                elementModel.setType(mapChartDetailModel.getType());
                elementModel.setDataValue(mapChartDetailModel.getDataValue());
                elementModel.setElementCnName(mapChartDetailModel.getFieldName());
                // These three flags are forced to the exact values the render loop below accepts,
                // so every converted entry passes its visibility checks.
                elementModel.setIsVisible("0");
                elementModel.setIsAppVisible("0");
                elementModel.setIsFormInnerHide("1");

                elementModelList.add(elementModel);
            }
        }

        // Views are only appended to rootLayout and never removed, so calling setListAdapter a
        // second time adds a second set of rows.
        if (!Utils.listIsEmpty(elementModelList)) {
            // Rows appear in the order produced by Utils.sortByItemSort, not in the order of the
            // source list.
            Utils.sortByItemSort(elementModelList);
            for (ElementModel elementModel : elementModelList) {
                if (!elementModel.getIsVisible().equals("0")) {
                    continue;
                }
                if (!elementModel.getIsAppVisible().equals("0")) {
                    continue;
                }
                if (!elementModel.getIsFormInnerHide().equals("1")) {
                    continue;
                }
                //标题 18
                if (elementModel.getType().equals("18")) {
                    HeadRelativeLayout headRelativeLayout = new HeadRelativeLayout(context, elementModel);
                    rootLayout.addView(headRelativeLayout);

                } else if (elementModel.getType().equals("11")) {
                    DividerViewLinearLayout dividerViewLinearLayout = new DividerViewLinearLayout(context, elementModel);
                    rootLayout.addView(dividerViewLinearLayout);

                } else if (elementModel.getType().equals("19")) {
                    BannerImageLayout bannerLinearLayout = new BannerImageLayout(context, elementModel);
                    rootLayout.addView(bannerLinearLayout);

                } else if (elementModel.getType().equals("25")) {
                    // Type 25 gets a PictureLinearLayout with the extra argument 2, the same value
                    // passed when loading the header image.
                    PictureLinearLayout pictureLinearLayout = new PictureLinearLayout(context, elementModel, 2);
                    rootLayout.addView(pictureLinearLayout);
                } else if (elementModel.getType().equals("24")) {
                    // Type 24 entries are dropped and get no view.
                    continue;
                } else {
                    // All other types, including unknown ones, fall back to a generic
                    // FormDetailLinearLayout row.
                    FormDetailLinearLayout formDetailLinearLayout = new FormDetailLinearLayout(context, elementModel);
                    rootLayout.addView(formDetailLinearLayout);
                }
            }
        }
    }

    @Override
    public void httpRequest(final int httpCodeType) {
        super.httpRequest(httpCodeType);
        switch (httpCodeType) {
            case 0:
                // jsonStrMap and paramsMap come from BaseActivity. The request body is a single
                // jsonStr parameter holding reportBlockId and the serialized selectCondition list.
                jsonStrMap.put("reportBlockId", reportBlockModel.getReportBlockId());
                jsonStrMap.put("selectCondition", GsonUtils.objectToString(selectCondition));
                paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
                HttpClient.obtain(context, Constant.REPORT_MAP_CHART_DETAIL_URL, paramsMap, new HttpClient.HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        JsonObject json = GsonUtils.structureGson(result);
                        // Only a code of "1" with a non-empty data object reaches setListAdapter;
                        // any other response leaves the screen unfilled.
                        String code = json.get("code").getAsString();
                        if (code.equals("1")) {
                            if (!Utils.jsonElementIsEmpty(json.get("data"))) {
                                JsonObject data = GsonUtils.structureGson(json.get("data").toString());
                                if (!Utils.jsonElementIsEmpty(data.get("list"))) {
                                    String list = data.get("list").toString();
                                    mapChartDetailModelList = GsonUtils.jsonToArrayList(list, MapChartDetailModel.class);
                                }
                                if (!Utils.jsonElementIsEmpty(data.get("imageList"))) {
                                    String mImageList = data.get("imageList").toString();
                                    imageList = GsonUtils.jsonToArrayList(mImageList, Attachment.class);
                                }
                                setListAdapter();
                            }
                        }
                    }

                    // Nothing is done when the request ends, whether it succeeded or not.
                    @Override
                    public void onFinish() {

                    }
                }).sendPost(httpCodeType, true);
                // Type 0 is the only request; any other code runs just the base implementation.
                break;
        }
    }
}

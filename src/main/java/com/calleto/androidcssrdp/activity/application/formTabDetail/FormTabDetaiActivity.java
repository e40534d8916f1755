/*
 * Shows one form record as a collapsing header with cover image, main title and field rows, above
 * a ViewPager of tabs. initViews reads formId, dataId and formMethod from the intent, ties the
 * title-bar fade to the app bar's scrolling, then posts one detail request. On a success code the
 * response fills the title, cover, field list and tab list; initMainData then lays the fields out,
 * two to a row where allowed, and initMainTab builds one fragment per tab. ButterKnife.bind in
 * onCreate fills the view fields these steps use.
 */
package com.calleto.androidcssrdp.activity.application.formTabDetail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivity;
import com.calleto.androidcssrdp.adapter.activity.application.formTabDetail.FormTabPageAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.FormDetailTab;
import com.calleto.androidcssrdp.entity.FormMethod;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FormTabDetaiActivity extends BaseActivity {

    @BindView(R.id.divider_view)
    View dividerView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.main_title_tv)
    TextView mainTitleTv;
    @BindView(R.id.main_pic_iv)
    ImageView mainPicIv;


    /**
     * Record identity taken from the intent, sent in the detail request and passed on to every tab
     * fragment.
     */
    private String formId, dataId;
    private String title;
    private String mainTitle;
    private FormMethod formMethod;

    /**
     * First attachment of the response's mainCover list, or null, which makes initMainData hide
     * the cover image.
     */
    private Attachment mainCover;

    private FormTabPageAdapter formTabPageAdapter;
    /**
     * Tab fragments in the order of formDetailTabList; initMainTab clears and rebuilds it.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();


    /**
     * Fields for the header area; initMainData assigns each one a layout position before the rows
     * are built.
     */
    private List<ElementModel> formDetailMainList = new ArrayList<>();
    private List<FormDetailTab> formDetailTabList = new ArrayList<>();


    @Override
    public int bindLayout() {
        return R.layout.activity_form_tab_detail;
    }

    @Override
    public void initViews() {
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        titleBarNameTv.setText("页签详情");

        // These extras must be read before httpRequest runs, since the request body and the URL
        // come from them.
        formId = getIntent().getStringExtra("formId");
        dataId = getIntent().getStringExtra("dataId");
        formMethod = (FormMethod) getIntent().getSerializableExtra("formMethod");

        initData();
        httpRequest(0);
    }

    private void initData() {
        // verticalOffset is 0 with the bar expanded and grows negative as it collapses. With a
        // scroll range of 400 and an offset of -200, dis is 200, the percentage 50, w 127.5, and
        // the title background gets alpha 127; at full collapse it reaches 255, fully opaque.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            //verticalOffset随着视图滑动越来越小，所以取一个绝对值
            float dis = Math.abs(verticalOffset * 1.0f);
            //用这个绝对值除以appbarlayout的可滑动距离，得到一个百分比
            double alpha = dis / appBarLayout.getTotalScrollRange() * 100.0f;
            //通过上面的百分比计算一个0~255范围的透明度
            double w = (alpha * 2.55d);
            //将透明度设置给标题栏背景
            titleLayout.getBackground().setAlpha(new Double(w).intValue());
        });
    }

    /**
     * 修改color值中的alpha并输出
     * 修改后的alpha是以当前alpha的百分比作为结果
     *
     * @param color 修改前的color
     * @return 修改后的color
     */

    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        // The compound assignment multiplies in float and truncates back to int, so alpha 200 with
        // fraction 0.5 gives 100 and with 0.33 gives 66; the RGB channels stay as they were.
        alpha *= fraction;
        return Color.argb(alpha, red, green, blue);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through FormTabDetaiActivity_ViewBinding, which searches the
        // window's decor view, so it follows super.onCreate.
        ButterKnife.bind(this);
    }

    private void initMainData() {
        // title and mainTitle stay null when the response lacked them, and setText(null) then
        // shows empty text.
        titleBarNameTv.setText(title);

        mainTitleTv.setText(mainTitle);

        // INVISIBLE rather than GONE keeps the image's space in the header when there is no cover.
        if (mainCover == null) {
            mainPicIv.setVisibility(View.INVISIBLE);
        } else {
            mainPicIv.setVisibility(View.VISIBLE);
            mainPicIv.setTag("-1");
            xUtilsImageUtils.display(mainPicIv, mainCover.getFullFilePath(), 0, "-1", MyApp.radius2);
        }

        if (!Utils.listIsEmpty(formDetailMainList)) {
            // Pairing pass: consecutive isOneLine "1" fields alternate between positions 0 and 1
            // so they share rows two by two, while any other field gets -1, a row to itself, and
            // restarts the pairing. For isOneLine 1,1,1,0,1 the positions are 0,1,0,-1,0.
            int position = 0;
            for (ElementModel elementModel : formDetailMainList) {
                if (elementModel.getIsOneLine().equals("1")) {
                    elementModel.setPosition(position);
                    if (position == 0) {
                        position = 1;
                    } else {
                        position = 0;
                    }
                } else {
                    position = 0;
                    elementModel.setPosition(-1);
                }
            }
        }

        if (!Utils.listIsEmpty(formDetailMainList)) {
            // Each field gets its own inflated row, including a position-1 field whose value its
            // partner's row shows.
            for (int i = 0; i < formDetailMainList.size(); i++) {
                initMainOtherData(formDetailMainList.get(i), i);
            }
        }

    }


    private void initMainOtherData(ElementModel element, int index) {


        // Inflated with a null parent, so the root's own layout attributes are ignored and
        // contentLayout's default layout params apply on addView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_activity_form_tab_detail_inner, null, false);
        contentLayout.addView(view);

        LinearLayout leftLayout = view.findViewById(R.id.left_layout);
        TextView showNameTv = view.findViewById(R.id.one_left_tv);
        TextView dataTv = view.findViewById(R.id.one_right_tv);
        LinearLayout rightLayout = view.findViewById(R.id.right_layout);
        TextView showNameTwoTv = view.findViewById(R.id.two_left_tv);
        TextView dataTwoTv = view.findViewById(R.id.two_right_tv);
        TextView middleTv = view.findViewById(R.id.middle_tv);

        // Starts with all three parts hidden; the branches below show only what the field's
        // position needs.
        leftLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        middleTv.setVisibility(View.GONE);

        if (element.getPosition() == -1) {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            middleTv.setVisibility(View.GONE);

            setShowNameAndDataTv(element, showNameTv, dataTv);

        } else if (element.getPosition() == 0) {
            // A position-0 field fills the left half. When the next field is its position-1
            // partner, the right half and the middle view show that partner; otherwise the right
            // half is INVISIBLE and still holds its space. For the last field the right half stays
            // GONE.
            leftLayout.setVisibility(View.VISIBLE);
            setShowNameAndDataTv(element, showNameTv, dataTv);

            if (index + 1 < formDetailMainList.size()) {
                ElementModel element2 = formDetailMainList.get(index + 1);

                if (element2.getPosition() == 1) {
                    rightLayout.setVisibility(View.VISIBLE);
                    middleTv.setVisibility(View.VISIBLE);

                    setShowNameAndDataTv(element2, showNameTwoTv, dataTwoTv);
                } else {
                    rightLayout.setVisibility(View.INVISIBLE);
                    middleTv.setVisibility(View.GONE);
                }
            }
        } else if (element.getPosition() == 1) {
            // When the previous field is position 0, it already showed this field, so this row
            // keeps every part hidden. At index 1 the check is false, and the row keeps the hidden
            // state set above.
            leftLayout.setVisibility(View.GONE);
            if (index - 1 > 0) {
                ElementModel element2 = formDetailMainList.get(index - 1);
                if (element2.getPosition() == 0) {
                    rightLayout.setVisibility(View.GONE);
                    middleTv.setVisibility(View.GONE);
                } else {
                    leftLayout.setVisibility(View.INVISIBLE);
                    rightLayout.setVisibility(View.VISIBLE);
                    middleTv.setVisibility(View.VISIBLE);

                    setShowNameAndDataTv(element2, showNameTwoTv, dataTwoTv);
                }

            }
        }


    }

    private void setShowNameAndDataTv(ElementModel element, TextView showNameTv, TextView dataTv) {
        showNameTv.setVisibility(View.VISIBLE);
        dataTv.setVisibility(View.VISIBLE);
        // dataValue is either a String used as it is, or a structure that is re-serialized to
        // JSON, read as ShowModel items and joined with commas; null leaves an empty string.
        String data = "";
        if (element.getDataValue() != null) {
            if (element.getDataValue() instanceof String) {
                data = (String) element.getDataValue();
            } else {
                List<ShowModel> showModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(element.getDataValue()), ShowModel.class);
                data = Utils.objectListToString(showModelList, ",");
            }
        }
        // isShowTitle "0" shows the label and the value side by side. Any other value drops the
        // label and shows only the value: in the name view for positions -1 and 0, and in the data
        // view for position 1.
        if (element.getIsShowTitle().equals("0")) {
            showNameTv.setText(element.getElementCnName());
            dataTv.setText(data);
        } else {
            if (element.getPosition() == -1 || element.getPosition() == 0) {
                showNameTv.setText(data);
                dataTv.setText("");
                dataTv.setVisibility(View.GONE);
            }
            if (element.getPosition() == 1) {
                showNameTv.setText("");
                dataTv.setText(data);
                showNameTv.setVisibility(View.GONE);
            }
        }
    }


    private void initMainTab() {
        // Cleared first so a repeated call does not stack fragments from an earlier response.
        fragmentList.clear();
        if (!Utils.listIsEmpty(formDetailTabList)) {
            for (FormDetailTab formDetailTab : formDetailTabList) {
                // Each fragment gets formId, dataId and the tab's id; a showType other than "0",
                // "1" or "2" adds no fragment.
                if (formDetailTab.getShowType().equals("0")) {
                    //列表模式
                    fragmentList.add(TabDataListFragment.newInstance(formId, dataId, formDetailTab.getId()));
                }
                if (formDetailTab.getShowType().equals("1")) {
                    //详情模式
                    fragmentList.add(TabDetailFragment.newInstance(formId, dataId, formDetailTab.getId()));
                }
                if (formDetailTab.getShowType().equals("2")) {
                    //我的足迹
                    fragmentList.add(TabUserTraceFragment.newInstance(formId, dataId, formDetailTab.getId()));
                }
            }
            // The adapter takes the tab list and the fragment list together; setupWithViewPager
            // builds the tabs from the adapter, so it comes after setAdapter.
            formTabPageAdapter = new FormTabPageAdapter(getSupportFragmentManager(), formDetailTabList, fragmentList);
            viewPager.setAdapter(formTabPageAdapter);
            // Color.parseColor throws IllegalArgumentException if the theme color string cannot be
            // parsed.
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(Constant.theme.themeColor));
            tabLayout.setupWithViewPager(viewPager);
        }
    }


    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
        // Only type 0 is handled: formId and dataId go as JSON in jsonStr, posted to formMethod's
        // detail-tab URL.
        if (type == 0) {
            jsonStrMap.put("formId", formId);
            jsonStrMap.put("dataId", dataId);
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, formMethod.getDetailTabURL(), paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject allJsonObject = GsonUtils.structureGson(result);
                    String codeStr = allJsonObject.get("code").getAsString();
                    // On code "1" each part of data is optional, and a missing part keeps the
                    // field's previous value. initMainData and initMainTab run even when data
                    // itself is empty, and then draw from whatever the fields already hold.
                    if (codeStr.equals("1")) {
                        if (!Utils.jsonElementIsEmpty(allJsonObject.get("data"))) {
                            JsonObject jsonObject = GsonUtils.structureGson(allJsonObject.get("data").toString());

                            if (!Utils.jsonElementIsEmpty(jsonObject.get("formDetailMainList"))) {
                                String formDataString = jsonObject.get("formDetailMainList").toString();
                                formDetailMainList = GsonUtils.jsonToArrayList(formDataString, ElementModel.class);
                            }


                            if (!Utils.jsonElementIsEmpty(jsonObject.get("title"))) {
                                title = jsonObject.get("title").getAsString();
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("mainTitle"))) {
                                mainTitle = jsonObject.get("mainTitle").getAsString();
                            }
                            if (!Utils.jsonElementIsEmpty(jsonObject.get("mainCover"))) {
                                List<Attachment> attachmentList = GsonUtils.jsonToArrayList(jsonObject.get("mainCover").toString(), Attachment.class);
                                if (!Utils.listIsEmpty(attachmentList)) {
                                    // Only the first attachment is used as the cover.
                                    mainCover = attachmentList.get(0);
                                }
                            }

                            if (!Utils.jsonElementIsEmpty(jsonObject.get("formDetailTabList"))) {
                                String formDataString = jsonObject.get("formDetailTabList").toString();
                                formDetailTabList = GsonUtils.jsonToArrayList(formDataString, FormDetailTab.class);
                            }

                        }
                        initMainData();
                        initMainTab();
                    }

                }

                @Override
                public void onFinish() {

                }
            }).sendPost(type, true);
        }

    }


    @Override
    protected void onStop() {
        super.onStop();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Does nothing; initViews hides both right-hand title-bar controls.
     */
    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightIvClick() {

    }
}

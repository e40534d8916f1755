/*
 * Shows a form report as a row of container pages loaded from a server, and lets the user mark the
 * report as common-use or cancel that. initViews reads the report id and optional link values from
 * the intent, then request type 0 fetches the containers, title, select URL and common-use state.
 * On success it fills the fields and calls setViewpagerAdapter, which builds the pages and sets
 * the arrow buttons. The favourite button opens setFormComm's confirm dialog, which sends request
 * 1 or 2 depending on commUseFlag. A successful reply updates the flag, the label at stringList
 * index 0 and the favourite icon together.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseActivityWithBackHome;
import com.calleto.androidcssrdp.adapter.activity.application.formReport.FormReportPagerAdapter;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ContainerModel;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.ReportBlockModel;
import com.calleto.androidcssrdp.otherWeight.CustomViewPager;
import com.calleto.androidcssrdp.otherWeight.MorePopupWindow;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.SchemeTreeMoreActivityCollector;
import com.calleto.androidcssrdp.utils.Utils;
import com.google.gson.JsonObject;
import com.star.dialog.CustomAlertDialog;
import com.star.dialog.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class FormReportActivity extends BaseActivityWithBackHome implements View.OnClickListener, MorePopupWindow.OnPopItemClickListerer {

    /**
     * Set to the newest instance in initViews and returned by getActivity, so other classes can
     * reach the open report screen; nothing in this class clears it.
     */
    public static FormReportActivity formReportActivity;
    @BindView(R.id.pager)
    CustomViewPager viewpager;
    @BindView(R.id.viewpage_left_iv)
    ImageView viewpageLeftIv;
    @BindView(R.id.viewpage_right_iv)
    ImageView viewpageRightIv;
    /**
     * Pages held by the pager, filled by setViewpagerAdapter; its size also decides when the right
     * arrow is hidden.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Replaced from the init response's containerModelList and stays empty when the response has
     * none.
     */
    private List<ContainerModel> containerModelList = new ArrayList<>();
    /**
     * Optional link values from the intent; when present they decide which containers get pages,
     * and they are handed to every fragment.
     */
    private List<LinkPassValModel> linkPassValList;
    public String reportId;
    private String reportCnName;
    public FormReportPagerAdapter formReportPagerAdapter;
    public OnReportMoreClickListener onReportMoreClickListener;
    /**
     * Labels for the more popup; index 0 holds the common-use label once init or a set request has
     * added one.
     */
    public List<String> stringList = new ArrayList<>();
    public String selectUrl;
    /**
     * 0 means the report is not common-use, so the favourite action offers to set it; 1 means it
     * is, so the action offers to cancel it.
     */
    public int commUseFlag = 0;

    public static FormReportActivity getActivity() {
        return formReportActivity;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_form_report;
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one; it receives doExport
     * from the sort button and the popup's export item.
     */
    public void setOnExportClickListener(OnReportMoreClickListener onReportMoreClickListener) {
        this.onReportMoreClickListener = onReportMoreClickListener;
    }

    @Override
    public void initViews() {
        formReportActivity = this;
        // The filter slot becomes the favourite button and the sort slot stays hidden, while the
        // text and icon buttons and the back-home link are removed.
        rightTv.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightFilterIv.setImageResource(R.mipmap.nav_collect_whte_share);
        rightSortIv.setImageResource(R.mipmap.icon_daochu_none_share);
        rightFilterLayout.setVisibility(View.VISIBLE);
        rightSortIv.setVisibility(View.GONE);
        dividerView.setVisibility(View.INVISIBLE);
        backHomeLayout.setVisibility(View.GONE);
        // Registers with the collector; onDestroy removes the activity again.
        SchemeTreeMoreActivityCollector.addActivity(this);
        reportId = getIntent().getStringExtra("formId");
        viewpager.setScanScroll(false);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                viewpageLeftIv.setVisibility(View.VISIBLE);
                viewpageRightIv.setVisibility(View.VISIBLE);
                if (i == 0) {
                    viewpageLeftIv.setVisibility(View.GONE);
                }
                if (i == fragmentList.size() - 1) {
                    viewpageRightIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewpageLeftIv.setOnClickListener(this);
        viewpageRightIv.setOnClickListener(this);
        // When the extra is missing the field stays null.
        if (getIntent().getSerializableExtra("linkPassValList") != null) {
            linkPassValList = (List<LinkPassValModel>) getIntent().getSerializableExtra("linkPassValList");
        }
        // The pager is built only inside this request's success callback, not here.
        httpRequest(0);
    }

    @Override
    public void onRightIvClick() {

    }

    @Override
    public void onRightTvClick() {

    }

    @Override
    public void onRightFilterClick() {
        super.onRightFilterClick();
        //收藏
        setFormComm();
    }

    @Override
    public void onRightSortClick() {
        super.onRightSortClick();
        if (onReportMoreClickListener != null) {
            onReportMoreClickListener.doExport();
        }
    }

    @Override
    public void onClick(View view) {
        int currentIndex = viewpager.getCurrentItem();
        switch (view.getId()) {
            case R.id.viewpage_left_iv:
                if (currentIndex > 0) {
                    viewpager.setCurrentItem(currentIndex - 1);
                }
                break;
            case R.id.viewpage_right_iv:
                if (currentIndex + 1 < fragmentList.size()) {
                    viewpager.setCurrentItem(currentIndex + 1);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SchemeTreeMoreActivityCollector.removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Without link values each container gets one fragment. With link values a container gets one
     * fragment for every link whose LinkReportBlockId equals one of its block ids, so a container
     * matching two links gets two pages and one matching none gets no page. Every container is
     * given reportId first.
     */
    private void setViewpagerAdapter() {
        if (!Utils.listIsEmpty(containerModelList)) {
            for (ContainerModel containerModel : containerModelList) {
                containerModel.setReportId(reportId);
                if (!Utils.listIsEmpty(linkPassValList)) {
                    for (LinkPassValModel linkPassValModel : linkPassValList) {
                        String reportBlockId = linkPassValModel.getLinkReportBlockId();
                        if (!Utils.listIsEmpty(containerModel.getBlockList())) {
                            for (ReportBlockModel reportBlockModel : containerModel.getBlockList()) {
                                if (reportBlockModel.getReportBlockId().equals(reportBlockId)) {
                                    ContainerFragment containerFragment = ContainerFragment.newInstance(containerModel, linkPassValList);
                                    fragmentList.add(containerFragment);
                                }
                            }
                        }
                    }
                } else {
                    ContainerFragment containerFragment = ContainerFragment.newInstance(containerModel, linkPassValList);
                    fragmentList.add(containerFragment);
                }
            }
        }
        // Runs even when no container produced a page, which leaves the pager empty.
        formReportPagerAdapter = new FormReportPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(formReportPagerAdapter);
        viewpager.setCurrentItem(0);
        // The left arrow is hidden for the starting page here; the right arrow is hidden only for
        // exactly one page, so with zero pages it keeps its layout visibility.
        viewpageLeftIv.setVisibility(View.GONE);
        if (fragmentList.size() == 1) {
            viewpageRightIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPopItemClickListerer(AdapterView<?> parent, View view, int position, long id) {
        switch (stringList.get(position)) {
            case "导出":
                if (onReportMoreClickListener != null) {
                    onReportMoreClickListener.doExport();
                }
                break;
            case "设为常用":
                setFormComm();
                break;
            case "取消常用":
                setFormComm();
                break;
        }
    }

    public interface OnReportMoreClickListener {
        void doExport();
    }

    /**
     * The message and the request both follow commUseFlag: on confirm, 0 sends request 1 (set) and
     * 1 sends request 2 (cancel); the cancel button only dismisses.
     */
    private void setFormComm() {
        String message = commUseFlag == 0 ? "是否确认设为常用?" : "是否确认取消常用?";
        new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setThemeColor(Constant.theme.themeColor)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (commUseFlag == 0) {
                            httpRequest(1);
                        } else {
                            httpRequest(2);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Anchors the popup to rightIv with stringList as its items, or shows a no-access toast when
     * the list is empty.
     */
    private void showMorePop() {
        if (Utils.listIsEmpty(stringList)) {
            CustomToast.INSTANCE.showToast(context, context.getResources().getString(R.string.no_access));
            return;
        }
        MorePopupWindow morePopupWindow = new MorePopupWindow(context, this);
        morePopupWindow.setData(stringList);
        morePopupWindow.showPopupWindow(rightIv);
    }

    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
        if (type == 0) {
            //初始化
            paramsMap.put("reportFormId", reportId);
            HttpClient.obtain(context, Constant.FORM_REPORT_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // Any other code leaves the screen without pages.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            JsonObject dataJsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());
                            if (!Utils.jsonElementIsEmpty(dataJsonObject.get("containerModelList"))) {
                                String containerList = dataJsonObject.get("containerModelList").toString();
                                containerModelList = GsonUtils.jsonToArrayList(containerList, ContainerModel.class);
                            }
                            if (!Utils.jsonElementIsEmpty(dataJsonObject.get("reportCnName"))) {
                                reportCnName = dataJsonObject.get("reportCnName").getAsString();
                                titleBarNameTv.setText(reportCnName);
                            }
                            if (!Utils.jsonElementIsEmpty(dataJsonObject.get("selectUrl"))) {
                                selectUrl = dataJsonObject.get("selectUrl").getAsString();
                            }
                            //设为常用
                            if (!Utils.jsonElementIsEmpty(dataJsonObject.get("setCommonUseOp")) && dataJsonObject.get("setCommonUseOp").getAsString().equals("0")) {
                                commUseFlag = 0;
                                stringList.add(0, "设为常用");
                                rightFilterIv.setImageResource(R.mipmap.nav_collect_whte_share);
                            }
                            //取消常用
                            if (!Utils.jsonElementIsEmpty(dataJsonObject.get("cancelCommonUseOp")) && dataJsonObject.get("cancelCommonUseOp").getAsString().equals("0")) {
                                commUseFlag = 1;
                                stringList.add(0, "取消常用");
                                rightFilterIv.setImageResource(R.mipmap.nav_uncollect_yellow_none);
                            }
                        }
                        // Also runs when data is empty, building the pager from whatever
                        // containerModelList holds.
                        setViewpagerAdapter();
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (type == 1) {
            //设为常用
            List<String> ids = new ArrayList<>();
            ids.add(reportId);
            jsonStrMap.put("schemeIdList", ids);
            jsonStrMap.put("type", "2");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.APPLICATION_SET_COM_USE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject structureGson = GsonUtils.structureGson(result);
                    if (structureGson.get("code").getAsString().equals("1")) {
                        // The reply's message is optional and shown as a toast only when present.
                        if (structureGson.get("message") != null) {
                            String message = structureGson.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        commUseFlag = 1;
                        // The favourite label sits at index 0, as inserted during init, or is
                        // added there when the menu is still empty.
                        if (stringList.isEmpty()) {
                            stringList.add(0, "取消常用");
                        } else {
                            stringList.set(0, "取消常用");
                        }
                        rightFilterIv.setImageResource(R.mipmap.nav_uncollect_yellow_none);
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
        if (type == 2) {
            //取消常用
            List<String> ids = new ArrayList<>();
            ids.add(reportId);
            jsonStrMap.put("schemeIdList", ids);
            jsonStrMap.put("type", "2");
            paramsMap.put("jsonStr", GsonUtils.objectToString(jsonStrMap));
            HttpClient.obtain(context, Constant.APPLICATION_CANCLE_COM_USE_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject structureGson = GsonUtils.structureGson(result);
                    if (structureGson.get("code").getAsString().equals("1")) {
                        if (structureGson.get("message") != null) {
                            String message = structureGson.get("message").getAsString();
                            CustomToast.INSTANCE.showToast(context, message);
                        }
                        commUseFlag = 0;
                        // Overwrites the label at index 0 placed there by init or by request 1.
                        stringList.set(0, "设为常用");
                        rightFilterIv.setImageResource(R.mipmap.nav_collect_whte_share);
                    }
                }

                @Override
                public void onFinish() {

                }
            }).sendPost(0, true);
        }
    }
}

/*
 * Builds the home page from a server-described list of containers and keeps them up to date.
 * httpRequest(0) fetches the container models for a home form id. analyzeModel then links
 * query-condition blocks to the blocks they filter, and either creates one container view per
 * model or, when views already exist, tells all of them to refresh. The isClean flag chooses
 * between these two paths: clearLayout and initViews set it, while pull-to-refresh and updateData
 * clear it. onStart chooses between a full rebuild, driven by a shared switch flag, and a plain
 * refresh while the home tab is current.
 */
package com.calleto.androidcssrdp.activity.homePage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseFragment;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.HomeContainerModel;
import com.calleto.androidcssrdp.entity.ReportBlockTypeEnum;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.otherWeight.BGACalletoRefreshViewHolder;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.HttpClient;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.HomeBaseContainerLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.HomeContainerLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.HomeTabContainerLinearLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.content_layout) LinearLayout contentLayout;
    @BindView(R.id.refreshLayout) BGARefreshLayout bgaRefreshLayout;
    /**
     * Replaced only when a response carries a non-empty homeContainerModelList; otherwise the
     * previous models are reused.
     */
    private List<HomeContainerModel> homeContainerModelList = new ArrayList<>();
    /**
     * Views created for the current models, in the same order. updateView and updateApprovingView
     * broadcast to this list.
     */
    private List<HomeBaseContainerLinearLayout> homeContainerLayoutList = new ArrayList<>();
    /**
     * True means the content layout is empty and must be built; false means the existing views are
     * updated in place.
     */
    private boolean isClean = false;
    Unbinder unbinder;
    private String homeFormId;
    private int dataFormFlag;
    private ShowModel linkPassValModel;

    public HomePageFragment() {
    }

    /**
     * With empty arguments, homeFormId and linkPassValModel read as null and dataFormFlag reads as
     * 0. The request then falls back to the user's last home id.
     */
    public static HomePageFragment newInstance() {
        Bundle args = new Bundle();
        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static HomePageFragment newInstance(String homeFormId, ShowModel linkPassValModel, int dataFormFlag) {
        Bundle args = new Bundle();
        args.putString("homeFormId", homeFormId);
        args.putInt("dataFormFlag", dataFormFlag);
        args.putSerializable("linkPassValModel", linkPassValModel);
        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // initViews sets the shared flag, so the first start after the views are created clears
        // and rebuilds the page. Later starts only refresh, and only while the current tab name is
        // homePage.
        if (Constant.switchHomeRefresgFlag) {
            Constant.switchHomeRefresgFlag = false;
            clearLayout();
            httpRequest(0);
        } else if (Constant.tabName.equals("homePage")) {
            updateData();
        }
    }

    @Override
    public void initViews(View view) {
        Constant.switchHomeRefresgFlag = true;
        bgaRefreshLayout.setDelegate(this);
        BGACalletoRefreshViewHolder refreshViewHolder = new BGACalletoRefreshViewHolder(context, true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        isClean = true;
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.requestFocus();
        // Both factory methods set an arguments bundle, so arguments is non-null here.
        Bundle arguments = getArguments();
        homeFormId = arguments.getString("homeFormId");
        dataFormFlag = arguments.getInt("dataFormFlag", 0);
        linkPassValModel = (ShowModel) arguments.getSerializable("linkPassValModel");
    }

    private void analyzeModel() {

        // Runs before views are built or updated, so each container sees the condition values
        // already linked into its model.
        initSelectCondidtion();
        if (isClean) {
            for (final HomeContainerModel containerModel : homeContainerModelList) {
                containerModel.setLinkPassValModel(linkPassValModel);
                containerModel.setDataFormFlag(dataFormFlag);
                // Type "2" gets a tab container sized to the display width; every other type gets
                // a plain container that matches the parent width.
                if (containerModel.getContainerType().equals("2")) {
                    HomeTabContainerLinearLayout tabContainerLinearLayout = new HomeTabContainerLinearLayout(context, containerModel);
                    contentLayout.addView(tabContainerLinearLayout);
                    // addView gives the child LinearLayout.LayoutParams, so reading the params
                    // after adding makes this cast hold.
                    LinearLayout.LayoutParams reportLayout = (LinearLayout.LayoutParams) tabContainerLinearLayout.getLayoutParams();
                    reportLayout.width = Constant.display.widthPixels;
                    reportLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tabContainerLinearLayout.setLayoutParams(reportLayout);
                    homeContainerLayoutList.add(tabContainerLinearLayout);
                } else {
                    HomeContainerLinearLayout homeContainerLinearLayout = new HomeContainerLinearLayout(context, containerModel);
                    contentLayout.addView(homeContainerLinearLayout);
                    LinearLayout.LayoutParams reportLayout = (LinearLayout.LayoutParams) homeContainerLinearLayout.getLayoutParams();
                    reportLayout.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    reportLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    homeContainerLinearLayout.setLayoutParams(reportLayout);
                    homeContainerLayoutList.add(homeContainerLinearLayout);
                }
            }
        } else {
            // Existing views refresh with no condition list passed.
            updateView(null);
        }
        // Cleared so that the next response updates the views built here instead of adding a
        // second set.
        isClean = false;
    }

    /**
     * 根据接口返回的实体，将查询条件组件和主显列表组件对应起来
     */
    private void initSelectCondidtion() {
        // After the first loop this holds the select conditions of the last query block handled,
        // and the second loop links only those.
        List<ElementModel> conditionList = new ArrayList<>();
        for (HomeContainerModel containerModel : homeContainerModelList) {
            if (Utils.listIsEmpty(containerModel.getBlockList())) continue;
            // Only the first block of a container is checked, and only when it is a query block
            // with at least one condition.
            HomeBlockModel homeBlockModel = containerModel.getBlockList().get(0);
            if (!homeBlockModel.getShowType().equals(ReportBlockTypeEnum.QUERY.getCode())
                    || homeBlockModel.getHomeBlockMap() == null || Utils.listIsEmpty(homeBlockModel.getHomeBlockMap().getConditionList())) {
                continue;
            }
            ElementModel conditionModel = homeBlockModel.getHomeBlockMap().getConditionList().get(0);

            String vcValueType = conditionModel.getVcValueType();
            String queryDval = "";
            ShowModel queryDvalModel = null;
            ShowModel passValModel = linkPassValModel;
            // A value passed in from a linking page wins. For value types 0, 1 and 2 its id
            // becomes the default, and the ShowModel itself is later stored on every select
            // condition.
            if (passValModel != null) {
                if (vcValueType.equals("0")) {
                    queryDval = passValModel.getId();
                }
                if (vcValueType.equals("1")) {
                    queryDval = passValModel.getId();
                }
                if (vcValueType.equals("2")) {
                    queryDval = passValModel.getId();
                }
            } else {
                // Without a passed value the default depends on the type: type 2 gives the current
                // year and month as text, and type 1 gives the current year. A dropdown with an
                // all option takes its id from the dataValue object, which is turned into a
                // ShowModel through a JSON round trip.
                if (vcValueType.equals("0") && conditionModel.getIsShowAll().equals("1")) {
                    //只有下拉框，且下拉框中有【全部】选项时，dataValue是ShowModel对象
                    if (conditionModel.getDataValue() != null && !(conditionModel.getDataValue() instanceof String)) {
                        queryDvalModel = GsonUtils.stringToObject(GsonUtils.objectToString(conditionModel.getDataValue()), ShowModel.class);
                        queryDval = queryDvalModel.getId();
                    }
                }
                if (vcValueType.equals("1")) {
                    queryDval = Utils.getCurrentDateStr(TimePickerView.Type.YEAR);
                }
                if (vcValueType.equals("2")) {
                    queryDval = Utils.getCurrentDateStr(TimePickerView.Type.YEAR_MONTH);
                }
                // Only the dropdown case leaves a model here; the date cases store the plain
                // string.
                passValModel = queryDvalModel;
            }
            conditionList = conditionModel.getSelectConditionList();
            if (Utils.listIsEmpty(conditionList)) continue;
            // Each select condition receives the same default, so every linked block starts from
            // one value.
            for (ElementModel blockModel : conditionList) {
                if (passValModel != null) {
                    blockModel.setDataValue(passValModel);
                } else {
                    blockModel.setDataValue(queryDval);
                }
            }
        }

        // Each select condition is attached to every block whose id equals the condition's
        // componentId and whose condition list is non-null.
        for (ElementModel conditionModel : conditionList) {
            for (HomeContainerModel containerModel : homeContainerModelList) {
                if (Utils.listIsEmpty(containerModel.getBlockList())) continue;
                for (HomeBlockModel homeBlockModel : containerModel.getBlockList()) {
                    if (!homeBlockModel.getHomeBlockId().equals(conditionModel.getComponentId()) || homeBlockModel.getHomeBlockMap() == null
                            || homeBlockModel.getHomeBlockMap().getConditionList() == null) {
                        continue;
                    }
                    List<ElementModel> reportQueryList = new ArrayList<>();
                    reportQueryList.add(conditionModel);
                    // An empty list gets a new wrapper condition that holds the one select
                    // condition. Otherwise the new list replaces the selectConditionList of the
                    // first existing condition.
                    if (homeBlockModel.getHomeBlockMap().getConditionList().size() == 0) {
                        ElementModel newConditionModel = new ElementModel();
                        newConditionModel.setSelectConditionList(reportQueryList);
                        List<ElementModel> tempList = new ArrayList<>();
                        tempList.add(newConditionModel);
                        homeBlockModel.getHomeBlockMap().setConditionList(tempList);
                    } else {
                        homeBlockModel.getHomeBlockMap().getConditionList().get(0).setSelectConditionList(reportQueryList);
                    }
                }
            }
        }
    }

    private void clearLayout() {
        // Drops the views and their list together, so the broadcast methods never reach views that
        // are no longer shown.
        contentLayout.removeAllViews();
        homeContainerLayoutList.clear();
        isClean = true;
    }

    /**
     * 公共方法提供自定义组件全部更新
     */
    public void updateView(List<ElementModel> conditionModelList) {
        for (HomeBaseContainerLinearLayout homeContainerLayout : homeContainerLayoutList) {
            homeContainerLayout.updateView(conditionModelList);
        }
    }

    /**
     * 通知全部容器组件更新审批视图
     */
    public void updateApprovingView(List<ElementModel> conditionModelList) {
        for (HomeBaseContainerLinearLayout homeContainerLayout : homeContainerLayoutList) {
            homeContainerLayout.updateApprovingView(conditionModelList);
        }
    }

    @Override
    public void httpRequest(int pageNum) {
        super.httpRequest(pageNum);
        // Only page 0 is handled; this screen has no paging.
        if (pageNum == 0) {
            if (!Utils.stringIsEmpty(homeFormId)) {
                paramsMap.put("homeFormId", homeFormId);
            } else {
                // Without a homeFormId argument the user's last home id is used. Nothing is sent
                // when that is empty too.
                paramsMap.put("homeFormId", Constant.curUser.getLastAppHomeId());
                if (Utils.stringIsEmpty(Constant.curUser.getLastAppHomeId())) {
                    return;
                }
            }
            HttpClient.obtain(context, Constant.HOME_INIT_URL, paramsMap, new HttpClient.HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    JsonObject jsonObject = GsonUtils.structureGson(result);
                    // A code other than "1" leaves the models and views untouched. analyzeModel
                    // still runs when data is missing, reusing the previous models.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        if (!Utils.jsonElementIsEmpty(jsonObject.get("data"))) {
                            jsonObject = GsonUtils.structureGson(jsonObject.get("data").toString());

                            if (!Utils.jsonElementIsEmpty(jsonObject.get("homeContainerModelList"))) {
                                String homeContainerModelListStr = jsonObject.get("homeContainerModelList").toString();
                                homeContainerModelList = GsonUtils.jsonToArrayList(homeContainerModelListStr, HomeContainerModel.class);
                            }
                        }
                        analyzeModel();
                    }
                }

                @Override
                public void onFinish() {
                    // Both indicators are stopped, whichever gesture started the request.
                    bgaRefreshLayout.endRefreshing();
                    bgaRefreshLayout.endLoadingMore();
                }
            }).sendPost(0, true);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_home_page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh updates the existing containers rather than rebuilding them.
        isClean = false;
        httpRequest(0);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no load-more is in progress.
        return false;
    }

    /**
     * Fetches fresh data and updates the existing views without rebuilding them; onStart uses it
     * while the home tab is current.
     */
    public void updateData() {
        isClean = false;
        httpRequest(0);
    }
}

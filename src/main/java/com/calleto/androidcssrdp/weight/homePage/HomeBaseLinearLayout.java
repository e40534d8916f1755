/*
 * Gives every home-page block a shared base. It holds the inflated rootView, the block settings
 * and four maps that carry filter values into requests. init() turns the home page's select
 * conditions into initConditionMap. Subclasses merge that map, and later updateData values, into
 * jsonStrMap before calling httpRequest. The hook methods do nothing here. jumpReportActivity
 * turns the block's link settings into an Intent for one of three screens.
 */
package com.calleto.androidcssrdp.weight.homePage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.application.formReport.HrefHomePageActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.HomeHrefModel;
import com.calleto.androidcssrdp.entity.ShowModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;
import com.star.dialog.CustomToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every home-page block. The constructor inflates the block's layout into rootView (not
 * attached: the subclass adds it in its init) and keeps the block settings; init() also collects
 * the block's starting filter values into initConditionMap. Subclasses load their data in
 * httpRequest and react to updateData, onMoreClick and onSelectConditionDrop.
 */
public class HomeBaseLinearLayout extends LinearLayout {

    /**
     * The context is also used to start activities and show toasts, so it must be able to launch
     * activities.
     */
    public Context mContext;
    public View rootView;
    public HomeBlockModel homeBlockModel;

    /** Request parameters; subclasses clear and refill it for each request. */
    public Map<String, Object> paramsMap = new HashMap<>();
    /** Sent as the JSON "jsonStr" parameter; conditions are merged into it and never removed. */
    public Map<String, Object> jsonStrMap = new HashMap<>();
    /** Filter values received through updateData, by element name. */
    public Map<String, String> conditionMap = new HashMap<>();
    /**
     * Filter values the block starts with: the select conditions attached to it by the home
     * page (a query block's default or a value passed in by a link), by element name.
     */
    public Map<String, String> initConditionMap = new HashMap<>();

    public HomeBaseLinearLayout(Context context, HomeBlockModel homeBlockModel, int resId) {
        super(context);
        this.mContext = context;
        this.homeBlockModel = homeBlockModel;
        setOrientation(VERTICAL);
        // Inflated with no parent; subclasses add it and then read the layout params it got.
        rootView = LayoutInflater.from(context).inflate(resId, null);
    }

    /**
     * Fills initConditionMap. Subclasses call super.init() first, then add rootView and load.
     */
    public void init() {
        // The map is cleared first, so calling init() again leaves no values from an earlier
        // round.
        initConditionMap.clear();
        // If any level of the block settings is missing or empty, the method returns with the map
        // left empty.
        if (homeBlockModel == null || homeBlockModel.getHomeBlockMap() == null
                || Utils.listIsEmpty(homeBlockModel.getHomeBlockMap().getConditionList())) {
            return;
        }
        for (ElementModel conditionModel : homeBlockModel.getHomeBlockMap().getConditionList()) {
            if (Utils.listIsEmpty(conditionModel.getSelectConditionList())) {
                continue;
            }
            for (ElementModel selectModel : conditionModel.getSelectConditionList()) {
                // Only conditions meant for this block count.
                if (selectModel.getComponentId() != null
                        && !selectModel.getComponentId().equals(homeBlockModel.getHomeBlockId())) {
                    continue;
                }
                String value = conditionValue(selectModel.getDataValue());
                // Values without a usable element name are dropped. If two conditions share a
                // name, the later one wins.
                if (value != null && !Utils.stringIsEmpty(selectModel.getElementEnName())) {
                    initConditionMap.put(selectModel.getElementEnName(), value);
                }
            }
        }
    }

    /**
     * A String value is used as it is; any other value is read as a ShowModel and its id used.
     */
    private String conditionValue(Object dataValue) {
        // A null value means "no filter" and gives null, which the caller skips.
        if (dataValue == null) {
            return null;
        }
        if (dataValue instanceof String) {
            return (String) dataValue;
        }
        // A non-string value is sent through JSON and back into a ShowModel. For example, a map
        // holding id 7 comes back as the string "7".
        ShowModel showModel = GsonUtils.stringToObject(GsonUtils.objectToString(dataValue), ShowModel.class);
        return showModel == null ? null : showModel.getId() + "";
    }

    /**
     * New filter values from the home page; subclasses merge them and reload.
     */
    public void updateData(List<ElementModel> elementModelList) {
    }

    /**
     * The container's "more" was tapped; subclasses open their full list.
     */
    public void onMoreClick() {
    }

    /**
     * A sort or filter was chosen inside the block; subclasses merge it and reload.
     */
    public void onSelectConditionDrop(Map<String, String> selectConditionMap) {
    }

    /**
     * Loads the block's data; requestId picks the request.
     */
    public void httpRequest(int requestId) {
    }

    /** Loads the options of a query block's data-source dropdown. */
    public void doGetConcitionData() {
    }

    /** Shows a query block's data-source dropdown. */
    public void showDataOption() {
    }

    /** Shows a query block's year picker. */
    public void showYearOption() {
    }

    /** Shows a query block's year-month picker. */
    public void showYearMonthOption() {
    }

    /**
     * Opens what the block links to: a report (hrefType "1"), a form list ("2") or another home
     * page ("5"). Does nothing without a link form id, and only toasts when the user may not
     * follow the link.
     */
    public void jumpReportActivity() {
        // Without link settings, the method returns before any check or toast.
        HomeHrefModel homeHrefModel = homeBlockModel.getHomeHrefMap();
        if (homeHrefModel == null) {
            return;
        }
        // The permission check comes before the link id check. A block the user may not open
        // therefore toasts even when no link form id is set.
        if (homeHrefModel.getIsHrefPer().equals("1")) {
            CustomToast.INSTANCE.showToast(mContext, mContext.getResources().getString(R.string.no_access));
            return;
        }
        if (Utils.stringIsEmpty(homeHrefModel.getLinkFormId())) {
            return;
        }
        // The three checks are separate ifs, not else-ifs. Because each compares the same
        // hrefType, at most one of them starts an activity. Any other type does nothing.
        if (homeHrefModel.getHrefType().equals("1")) {
            Intent intent = new Intent(mContext, FormReportActivity.class);
            intent.putExtra("formId", homeHrefModel.getLinkFormId());
            // The report screen gets the form id plus a load URL. That URL is Constant.PRIVATE_URL
            // followed by Utils.subStringLast applied to the link's call method.
            intent.putExtra("initDataMethod", Constant.PRIVATE_URL + Utils.subStringLast(homeHrefModel.getLinkCallMethod()));
            mContext.startActivity(intent);
        }
        if (homeHrefModel.getHrefType().equals("2")) {
            Intent intent = new Intent(mContext, FormListActivity.class);
            intent.putExtra("formId", homeHrefModel.getLinkFormId());
            mContext.startActivity(intent);
        }
        if (homeHrefModel.getHrefType().equals("5")) {
            Intent intent = new Intent(mContext, HrefHomePageActivity.class);
            // The home-page link passes the id as "homeFormId" rather than "formId", together with
            // a dataFormFlag of 1.
            intent.putExtra("homeFormId", homeHrefModel.getLinkFormId());
            intent.putExtra("dataFormFlag", 1);
            mContext.startActivity(intent);
        }
    }
}

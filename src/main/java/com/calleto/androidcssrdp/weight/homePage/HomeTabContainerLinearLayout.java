/*
 * Builds a tabbed home-page container: one TextView tab per block in tabLayout. Only the selected
 * tab's block is built. selectTab keeps the tab styling, the single live block and the "更多"
 * visibility in step with each other. The constructor builds all tabs, then selects the first.
 */
package com.calleto.androidcssrdp.weight.homePage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.HomeContainerModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed home-page container (containerType "2"): one tab per block, named after the block. Only
 * the selected tab's block is built and shown; "更多" follows that block.
 */
public class HomeTabContainerLinearLayout extends HomeBaseContainerLinearLayout {
    private LinearLayout tabLayout;
    private TextView moreTv;
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * This starts at -1, so the first selectTab(0) is not taken for a repeat tap and skipped.
     */
    private int selectedIndex = -1;

    public HomeTabContainerLinearLayout(Context context, HomeContainerModel model) {
        super(context, model, R.layout.weight_home_tab_container);
        addView(rootView);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        moreTv = rootView.findViewById(R.id.more_tv);
        moreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick();
            }
        });
        initTabs();
    }

    private void initTabs() {
        List<HomeBlockModel> blockList = homeContainerModel.getBlockList();
        if (Utils.listIsEmpty(blockList)) {
            setVisibility(GONE);
            return;
        }
        int padding = DisplayUtil.dip2px(mContext, 12);
        for (int i = 0; i < blockList.size(); i++) {
            // The loop index is copied into a final local so each tab's listener keeps its own
            // position.
            final int index = i;
            TextView tabTv = new TextView(mContext);
            tabTv.setText(blockList.get(i).getName());
            tabTv.setTextSize(15);
            tabTv.setGravity(Gravity.CENTER);
            tabTv.setPadding(padding, padding, padding, padding);
            tabTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabLayout.addView(tabTv);
            tabViews.add(tabTv);
        }
        // Selecting the first tab builds its block. Without this call the container would show
        // tabs but no content.
        selectTab(0);
    }

    /**
     * Replaces the shown block with the one of the tab at index; tapping the selected tab again
     * does nothing.
     */
    public void selectTab(int index) {
        // Out-of-range indexes are ignored as well as repeats. A negative index or one past the
        // last tab changes nothing.
        if (index == selectedIndex || index < 0 || index >= tabViews.size()) {
            return;
        }
        selectedIndex = index;
        int themeColor;
        // Color.parseColor throws IllegalArgumentException for an unknown colour string. In that
        // case the fixed blue is used instead.
        try {
            themeColor = Color.parseColor(Constant.theme.themeColor);
        } catch (IllegalArgumentException e) {
            themeColor = Color.parseColor("#2D8CF0");
        }
        // Every tab is restyled on each change. The selected tab gets the theme colour in bold;
        // the others are grey and normal weight.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tabTv = tabViews.get(i);
            boolean selected = i == index;
            tabTv.setTextColor(selected ? themeColor : Color.parseColor("#666666"));
            tabTv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // Only the selected block takes updates from the home page.
        blockLayout.removeAllViews();
        // The old block's list entry is cleared together with its view. Otherwise it would keep
        // receiving updates after its tab lost focus.
        homeBaseLinearLayoutList.clear();
        initData(homeContainerModel.getBlockList().get(index));
        // isShowMore is read after initData, so it reflects the block just built for this tab.
        moreTv.setVisibility(isShowMore ? VISIBLE : GONE);
    }
}

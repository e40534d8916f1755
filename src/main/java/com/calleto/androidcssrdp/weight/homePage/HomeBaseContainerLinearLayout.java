/*
 * Hosts one home-page block and sends calls to the right block view by a string type code.
 * initData reads the block model's show type and builds the matching view. It tags that view with
 * the code, adds it to blockLayout and homeBaseLinearLayoutList, and decides isShowMore. Later,
 * onMoreClick inspects the first child of blockLayout, while updateView and updateApprovingView
 * walk homeBaseLinearLayoutList. All three read the tag to choose a cast, so the tag-to-class
 * pairing made in initData must match every dispatch branch. initData and onMoreClick need the
 * fields only the three-argument constructor fills.
 */
package com.calleto.androidcssrdp.weight.homePage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.HomeBlockModel;
import com.calleto.androidcssrdp.entity.HomeContainerModel;
import com.calleto.androidcssrdp.entity.HomeHrefModel;
import com.calleto.androidcssrdp.entity.ReportBlockTypeEnum;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.weight.homePage.approvingTask.ApprovingTaskLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.bannerView.BannerLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.barChart.BarChartLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.barChart.StackedBarChartLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.bossSay.BossSayLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.comEntry.ComEntryLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.comForm.ComFormLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.dataChart.DataChartLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.describe.DescribeLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.dialChart.DialChartLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.funnelChart.FunnelChartLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.hyperLink.HyperLinkLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.lineChart.LineChartLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.majorMatter.MajorMatterLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.menu.MenuLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.multiTargetCard.MultiTargetCardLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.myTask.MyTaskLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.newsInfo.NewsInfoLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.notice.NoticeLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.pieChart.PieChartLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.query.QueryLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.radarChart.RadarChartLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.resBoard.ResBoardLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.targetCard.TargetCardLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.textDetail.TextDetailLinearLayout;
import com.calleto.androidcssrdp.weight.homePage.weather.WeatherLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Every dispatch method uses separate if checks rather than else-if, so each tag is compared with
 * every listed code. A new block type needs a branch in initData and in each dispatch method meant
 * to reach it.
 */
public class HomeBaseContainerLinearLayout extends LinearLayout {

    /**
     * Block views built by initData, in creation order; each one is also a child of blockLayout.
     * updateView and updateApprovingView iterate this list, not blockLayout, so a view placed in
     * blockLayout some other way is not refreshed by them.
     */
    public List<LinearLayout> homeBaseLinearLayoutList;

    /**
     * Used to inflate rootView, to build every block view and to convert dp margins to pixels;
     * stays null after the one-argument constructor.
     */
    public Context mContext;
    /**
     * Inflated from the resource id with no parent; the constructor does not add it to this
     * layout.
     */
    public View rootView;
    /**
     * Supplies the container's block list, whose size divides the screen width for dial and
     * target-card blocks in initData; if it is null, those branches fail.
     */
    public HomeContainerModel homeContainerModel;
    /**
     * Receives the block views. initData casts its layout params to FrameLayout.LayoutParams, so
     * its parent in the layout resource must be a FrameLayout.
     */
    public LinearLayout blockLayout;

    /**
     * Result of the latest initData call, telling whether the block offers a more action. Each
     * call resets it to false, so an unknown type, or a link-based type with no link model, leaves
     * it false.
     */
    public boolean isShowMore = false;

    /**
     * Creates only the view list, so updateView and updateApprovingView work here on an empty
     * list. onMoreClick and initData would reach a null blockLayout or mContext.
     */
    public HomeBaseContainerLinearLayout(Context context) {
        super(context);
        homeBaseLinearLayoutList = new ArrayList<>();
    }

    /**
     * resId must contain a LinearLayout with id block_layout; otherwise the cast fails, or
     * blockLayout stays null and the later calls that use it fail.
     */
    public HomeBaseContainerLinearLayout(Context context, HomeContainerModel model, int resId) {
        super(context);
        homeContainerModel = model;
        homeBaseLinearLayoutList = new ArrayList<>();
        mContext = context;
        // A null root means the resource's root layout params are not applied and rootView gets no
        // parent here.
        rootView = LayoutInflater.from(mContext).inflate(resId, null);
        blockLayout = (LinearLayout) rootView.findViewById(R.id.block_layout);
        // Only this constructor sets vertical orientation; the one-argument constructor keeps
        // LinearLayout's default horizontal orientation.
        setOrientation(VERTICAL);
    }

    /**
     * Forwards a more click to the block view shown first in blockLayout, picking its class from
     * the String tag initData set. Nothing happens when blockLayout is empty, when the tag is
     * null, or when the tag matches none of the codes here. BOARDCHART, SLIDESHOW, COMMONUSE,
     * TARGETCARD, MULTITARGETCARD, HYPERLINK, QUERY, DETAIL, DESCRIBE and MENU have no branch. A
     * tag that is not a String throws on the cast.
     */
    public void onMoreClick() {
        // Only the first child is used; if initData ran more than once on this container, later
        // block views never get the click from here.
        if (blockLayout.getChildCount() > 0) {
            View view = blockLayout.getChildAt(0);
            // The cast and every branch below rely on initData having tagged the view with its
            // show type code.
            String showType = (String) view.getTag();
            if (showType != null) {
                if (showType.equals(ReportBlockTypeEnum.PIECHART.getCode())) {
                    PieChartLinearLayout pieChartLinearLayout = (PieChartLinearLayout) view;
                    pieChartLinearLayout.onMoreClick();
                }
                if (showType.equals(ReportBlockTypeEnum.LINECHART.getCode())) {
                    LineChartLinearLayout lineChartLinearLayout = (LineChartLinearLayout) view;
                    lineChartLinearLayout.onMoreClick();
                }
                // Both bar chart classes carry the COLUMNCHART code, so the tag alone cannot tell
                // them apart. The instanceof checks pick whichever class initData chose from the
                // set type.
                if (showType.equals(ReportBlockTypeEnum.COLUMNCHART.getCode())) {
                    if (view instanceof BarChartLinearLayout) {
                        BarChartLinearLayout barChartLinearLayout = (BarChartLinearLayout) view;
                        barChartLinearLayout.onMoreClick();
                    }
                    if (view instanceof StackedBarChartLinearLayout) {
                        StackedBarChartLinearLayout barChartLinearLayout = (StackedBarChartLinearLayout) view;
                        barChartLinearLayout.onMoreClick();
                    }
                }
                if (showType.equals(ReportBlockTypeEnum.FUNNELCHART.getCode())) {
                    FunnelChartLinearLayout funnelChartLinearLayout = (FunnelChartLinearLayout) view;
                    funnelChartLinearLayout.onMoreClick();
                }
                if (showType.equals(ReportBlockTypeEnum.APPROVING.getCode())) {
                    ApprovingTaskLinearLayout approvingTaskLinearLayout = (ApprovingTaskLinearLayout) view;
                    approvingTaskLinearLayout.onMoreClick();
                }
                if (showType.equals(ReportBlockTypeEnum.MYTASK.getCode())) {
                    MyTaskLinearLayout myTaskLinearLayout = (MyTaskLinearLayout) view;
                    myTaskLinearLayout.onMoreClick();
                }
                if (showType.equals(ReportBlockTypeEnum.NOTICE.getCode())) {
                    NoticeLinearLayout noticeLinearLayout = (NoticeLinearLayout) view;
                    noticeLinearLayout.onMoreClick();
                }
                if (showType.equals(ReportBlockTypeEnum.COMMONFORM.getCode())) {
                    ComFormLinearLayout comFormLinearLayout = (ComFormLinearLayout) view;
                    comFormLinearLayout.onMoreClick();
                }
                if (showType.equals(ReportBlockTypeEnum.IMPORTANT.getCode())) {
                    MajorMatterLinearLayout majorMatterLinearLayout = (MajorMatterLinearLayout) view;
                    majorMatterLinearLayout.onMoreClick();
                }
                if (showType.equals(ReportBlockTypeEnum.BOSSMESSAGE.getCode())) {
                    BossSayLinearLayout bossSayLinearLayout = (BossSayLinearLayout) view;
                    bossSayLinearLayout.onMoreClick();
                }
                if (showType.equals(ReportBlockTypeEnum.NEWS.getCode())) {
                    NewsInfoLinearLayout newsInfoLinearLayout = (NewsInfoLinearLayout) view;
                    newsInfoLinearLayout.onMoreClick();
                }
                if (showType.equals(ReportBlockTypeEnum.DATACHART.getCode())) {
                    DataChartLinearLayout dataChartLinearLayout = (DataChartLinearLayout) view;
                    dataChartLinearLayout.onMoreClick();
                }
                if (showType.equals(ReportBlockTypeEnum.RADAR.getCode())) {
                    RadarChartLinearLayout radarChartLinearLayout = (RadarChartLinearLayout) view;
                    radarChartLinearLayout.onMoreClick();
                }
                if (showType.equals(ReportBlockTypeEnum.WEATHER.getCode())) {
                    WeatherLinearLayout weatherLinearLayout = (WeatherLinearLayout) view;
                    weatherLinearLayout.onMoreClick();
                }
                if (showType.equals(ReportBlockTypeEnum.RESBOARD.getCode())) {
                    ResBoardLinearLayout resBoardLinearLayout = (ResBoardLinearLayout) view;
                    resBoardLinearLayout.onMoreClick();
                }

            }
        }
    }

    /**
     * Builds one block view for the model's show type and appends it. Earlier children are not
     * removed, so each call adds another view to blockLayout and homeBaseLinearLayoutList.
     * showType must be non-null; an unknown code adds nothing and leaves isShowMore false.
     * Example: a PIECHART model whose link model has a non-empty link form id yields one
     * PieChartLinearLayout, tagged with the PIECHART code, and isShowMore true.
     */
    public void initData(HomeBlockModel model) {
        // Reset first so each branch only has to set the flag when it differs, and so nothing from
        // the previous call carries over.
        isShowMore = false;
        String showType = model.getShowType();
        // The layout params object is edited in place and persists. Margins are set back to 0 dp
        // on every call because the TARGETCARD and MULTITARGETCARD branches set 6 dp; without the
        // reset, a later block of another type would keep those margins.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) blockLayout.getLayoutParams();
        layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 0);
        layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 0);
        blockLayout.setLayoutParams(layoutParams);
        if (showType.equals(ReportBlockTypeEnum.DATACHART.getCode())) {
            DataChartLinearLayout dataChartLinearLayout = new DataChartLinearLayout(mContext, model);
            //设置view标识
            dataChartLinearLayout.setTag(showType);

            // The view goes both into the visible blockLayout and into the list updateView walks;
            // dropping either step breaks display or data refresh for this block.
            blockLayout.addView(dataChartLinearLayout);
            homeBaseLinearLayoutList.add(dataChartLinearLayout);
            // For DATACHART, an isDataSum of "0" always enables more. Any other value falls back
            // to the link check, which leaves the flag false when there is no link model.
            // getIsDataSum must not return null here.
            if (model.getIsDataSum().equals("0")) {
                isShowMore = true;
            } else {
                // More is offered only when the link model names a link form; Utils.stringIsEmpty
                // makes that call, so an empty id gives false.
                HomeHrefModel homeHrefMap = model.getHomeHrefMap();
                if(homeHrefMap!=null){
                    if (Utils.stringIsEmpty(homeHrefMap.getLinkFormId())) {
                        isShowMore = false;
                    }else{
                        isShowMore = true;
                    }
                }

            }
        }
        // Pie, line, both column variants, funnel and radar blocks decide more purely from the
        // link form id, with the same null-link fallback to false.
        if (showType.equals(ReportBlockTypeEnum.PIECHART.getCode())) {
            PieChartLinearLayout pieChartLinearLayout = new PieChartLinearLayout(mContext, model);
            pieChartLinearLayout.setTag(showType);
            blockLayout.addView(pieChartLinearLayout);
            homeBaseLinearLayoutList.add(pieChartLinearLayout);
            HomeHrefModel homeHrefMap = model.getHomeHrefMap();
            if (homeHrefMap != null) {
                if (Utils.stringIsEmpty(homeHrefMap.getLinkFormId())) {
                    isShowMore = false;
                } else {
                    isShowMore = true;
                }
            }
        }
        if (showType.equals(ReportBlockTypeEnum.LINECHART.getCode())) {
            LineChartLinearLayout lineChartLinearLayout = new LineChartLinearLayout(mContext, model);
            lineChartLinearLayout.setTag(showType);
            blockLayout.addView(lineChartLinearLayout);
            homeBaseLinearLayoutList.add(lineChartLinearLayout);
            HomeHrefModel homeHrefMap = model.getHomeHrefMap();
            if (homeHrefMap != null) {
                if (Utils.stringIsEmpty(homeHrefMap.getLinkFormId())) {
                    isShowMore = false;
                } else {
                    isShowMore = true;
                }
            }
        }
        if (showType.equals(ReportBlockTypeEnum.COLUMNCHART.getCode())) {

            // A set type of "2" picks the stacked variant and any other value the plain bar chart;
            // getSetType must be non-null. Both variants get the same COLUMNCHART tag, which is
            // why the dispatch methods test instanceof.
            if (model.getSetType().equals("2")) {
                StackedBarChartLinearLayout columnChartLinearLayout = new StackedBarChartLinearLayout(mContext, model);
                columnChartLinearLayout.setTag(showType);
                blockLayout.addView(columnChartLinearLayout);
                homeBaseLinearLayoutList.add(columnChartLinearLayout);
                HomeHrefModel homeHrefMap = model.getHomeHrefMap();
                if (homeHrefMap != null) {
                    if (Utils.stringIsEmpty(homeHrefMap.getLinkFormId())) {
                        isShowMore = false;
                    } else {
                        isShowMore = true;
                    }
                }
            } else {
                BarChartLinearLayout columnChartLinearLayout = new BarChartLinearLayout(mContext, model);
                columnChartLinearLayout.setTag(showType);
                blockLayout.addView(columnChartLinearLayout);
                homeBaseLinearLayoutList.add(columnChartLinearLayout);
                HomeHrefModel homeHrefMap = model.getHomeHrefMap();
                if (homeHrefMap != null) {
                    if (Utils.stringIsEmpty(homeHrefMap.getLinkFormId())) {
                        isShowMore = false;
                    } else {
                        isShowMore = true;
                    }
                }
            }
        }
        if (showType.equals(ReportBlockTypeEnum.BOARDCHART.getCode())) {
            // The dial width is the screen width split evenly among the container's blocks. For
            // example, 1080 px over 3 blocks gives 360 px. With no blocks the width stays 0, which
            // avoids dividing by zero.
            int width = 0;
            if (homeContainerModel.getBlockList().size() > 0) {
                width = Constant.display.widthPixels / homeContainerModel.getBlockList().size();
            }
            DialChartLinearLayout dialChartLinearLayout = new DialChartLinearLayout(mContext, model, width);
            dialChartLinearLayout.setTag(showType);
            blockLayout.addView(dialChartLinearLayout);
            homeBaseLinearLayoutList.add(dialChartLinearLayout);
            // Dial blocks never offer more, and onMoreClick has no dial branch.
            isShowMore = false;
        }
        if (showType.equals(ReportBlockTypeEnum.FUNNELCHART.getCode())) {
            FunnelChartLinearLayout funnelChartLinearLayout = new FunnelChartLinearLayout(mContext, model);
            funnelChartLinearLayout.setTag(showType);
            blockLayout.addView(funnelChartLinearLayout);
            homeBaseLinearLayoutList.add(funnelChartLinearLayout);
            HomeHrefModel homeHrefMap = model.getHomeHrefMap();
            if (homeHrefMap != null) {
                if (Utils.stringIsEmpty(homeHrefMap.getLinkFormId())) {
                    isShowMore = false;
                } else {
                    isShowMore = true;
                }
            }
        }
        // From here most types fix the flag rather than reading the link model. It is false for
        // banner, common entry, boss message, target cards, hyperlink, query, detail, describe,
        // weather and menu, and true for approving, my task, notice, common form, important, news
        // and resboard. RADAR alone uses the link check.
        if (showType.equals(ReportBlockTypeEnum.SLIDESHOW.getCode())) {
            BannerLinearLayout bannerLinearLayout = new BannerLinearLayout(mContext, model);
            bannerLinearLayout.setTag(showType);
            blockLayout.addView(bannerLinearLayout);
            homeBaseLinearLayoutList.add(bannerLinearLayout);
            isShowMore = false;
        }
        // Common-use and approving views are the only two types that updateApprovingView
        // refreshes.
        if (showType.equals(ReportBlockTypeEnum.COMMONUSE.getCode())) {
            ComEntryLinearLayout comEntryLinearLayout = new ComEntryLinearLayout(mContext, model);
            comEntryLinearLayout.setTag(showType);
            blockLayout.addView(comEntryLinearLayout);
            homeBaseLinearLayoutList.add(comEntryLinearLayout);
            isShowMore = false;
        }
        // Approving, my task, notice, common form, important and news views always set more to
        // true, and each has a matching onMoreClick branch.
        if (showType.equals(ReportBlockTypeEnum.APPROVING.getCode())) {
            ApprovingTaskLinearLayout approvingTaskLinearLayout = new ApprovingTaskLinearLayout(mContext, model);
            approvingTaskLinearLayout.setTag(showType);
            blockLayout.addView(approvingTaskLinearLayout);
            homeBaseLinearLayoutList.add(approvingTaskLinearLayout);
            isShowMore = true;
        }
        if (showType.equals(ReportBlockTypeEnum.MYTASK.getCode())) {
            MyTaskLinearLayout myTaskLinearLayout = new MyTaskLinearLayout(mContext, model);
            myTaskLinearLayout.setTag(showType);
            blockLayout.addView(myTaskLinearLayout);
            homeBaseLinearLayoutList.add(myTaskLinearLayout);
            isShowMore = true;
        }
        if (showType.equals(ReportBlockTypeEnum.NOTICE.getCode())) {
            NoticeLinearLayout noticeLinearLayout = new NoticeLinearLayout(mContext, model);
            noticeLinearLayout.setTag(showType);
            blockLayout.addView(noticeLinearLayout);
            homeBaseLinearLayoutList.add(noticeLinearLayout);
            isShowMore = true;
        }
        if (showType.equals(ReportBlockTypeEnum.COMMONFORM.getCode())) {
            ComFormLinearLayout comFormLinearLayout = new ComFormLinearLayout(mContext, model);
            comFormLinearLayout.setTag(showType);
            blockLayout.addView(comFormLinearLayout);
            homeBaseLinearLayoutList.add(comFormLinearLayout);
            isShowMore = true;
        }
        if (showType.equals(ReportBlockTypeEnum.IMPORTANT.getCode())) {
            MajorMatterLinearLayout majorMatterLinearLayout = new MajorMatterLinearLayout(mContext, model);
            majorMatterLinearLayout.setTag(showType);
            blockLayout.addView(majorMatterLinearLayout);
            homeBaseLinearLayoutList.add(majorMatterLinearLayout);
            isShowMore = true;
        }
        // Boss message sets the flag false, yet onMoreClick still has a branch for it, so a direct
        // call to onMoreClick still reaches this view.
        if (showType.equals(ReportBlockTypeEnum.BOSSMESSAGE.getCode())) {
            BossSayLinearLayout bossSayLinearLayout = new BossSayLinearLayout(mContext, model);
            bossSayLinearLayout.setTag(showType);
            blockLayout.addView(bossSayLinearLayout);
            homeBaseLinearLayoutList.add(bossSayLinearLayout);
            isShowMore = false;
        }
        if (showType.equals(ReportBlockTypeEnum.NEWS.getCode())) {
            NewsInfoLinearLayout newsInfoLinearLayout = new NewsInfoLinearLayout(mContext, model);
            newsInfoLinearLayout.setTag(showType);
            blockLayout.addView(newsInfoLinearLayout);
            homeBaseLinearLayoutList.add(newsInfoLinearLayout);
            isShowMore = true;
        }
        showType.equals(ReportBlockTypeEnum.SCHEDULE.getCode());
        // Target cards get 6 dp side margins on blockLayout, 12 dp in total. That total is
        // subtracted from the screen width before it is split among the container's blocks.
        if (showType.equals(ReportBlockTypeEnum.TARGETCARD.getCode())) {
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) blockLayout.getLayoutParams();
            layoutParams1.leftMargin = DisplayUtil.dip2px(mContext, 6);
            layoutParams1.rightMargin = DisplayUtil.dip2px(mContext, 6);
            blockLayout.setLayoutParams(layoutParams1);
            // If dip2px turns 12 dp into 36 px, a 1080 px screen with 3 blocks gives (1080 - 36) /
            // 3 = 348 px per card. An empty block list keeps the width at 0.
            int width = 0;
            if (homeContainerModel.getBlockList().size() != 0) {
                width = (Constant.display.widthPixels - DisplayUtil.dip2px(mContext, 12)) / homeContainerModel.getBlockList().size();
            }
            TargetCardLinearLayout targetCardLinearLayout = new TargetCardLinearLayout(mContext, model, width);
            targetCardLinearLayout.setTag(showType);
            blockLayout.addView(targetCardLinearLayout);
            homeBaseLinearLayoutList.add(targetCardLinearLayout);
            isShowMore = false;
        }
        // Follows the same margin and width rule as the single target card, so both card types
        // line up inside one container.
        if (showType.equals(ReportBlockTypeEnum.MULTITARGETCARD.getCode())) {
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) blockLayout.getLayoutParams();
            layoutParams1.leftMargin = DisplayUtil.dip2px(mContext, 6);
            layoutParams1.rightMargin = DisplayUtil.dip2px(mContext, 6);
            blockLayout.setLayoutParams(layoutParams1);
            int width = 0;
            if (homeContainerModel.getBlockList().size() != 0) {
                width = (Constant.display.widthPixels - DisplayUtil.dip2px(mContext, 12)) / homeContainerModel.getBlockList().size();
            }
            MultiTargetCardLinearLayout multiTargetCardLinearLayout = new MultiTargetCardLinearLayout(mContext, model, width);
            multiTargetCardLinearLayout.setTag(showType);
            blockLayout.addView(multiTargetCardLinearLayout);
            homeBaseLinearLayoutList.add(multiTargetCardLinearLayout);
            isShowMore = false;
        }
        if (showType.equals(ReportBlockTypeEnum.HYPERLINK.getCode())) {
            HyperLinkLinearLayout hyperLinkLinearLayout = new HyperLinkLinearLayout(mContext, model);
            hyperLinkLinearLayout.setTag(showType);
            blockLayout.addView(hyperLinkLinearLayout);
            homeBaseLinearLayoutList.add(hyperLinkLinearLayout);
            isShowMore = false;
        }
        if (showType.equals(ReportBlockTypeEnum.QUERY.getCode())) {
            QueryLinearLayout queryLinearLayout = new QueryLinearLayout(mContext, model);
            queryLinearLayout.setTag(showType);
            blockLayout.addView(queryLinearLayout);
            homeBaseLinearLayoutList.add(queryLinearLayout);
            isShowMore = false;
        }
        if (showType.equals(ReportBlockTypeEnum.DETAIL.getCode())) {
            TextDetailLinearLayout detailLinearLayout = new TextDetailLinearLayout(mContext, model);
            detailLinearLayout.setTag(showType);
            blockLayout.addView(detailLinearLayout);
            homeBaseLinearLayoutList.add(detailLinearLayout);
            isShowMore = false;
        }
        if (showType.equals(ReportBlockTypeEnum.DESCRIBE.getCode())) {
            DescribeLinearLayout describeLinearLayout = new DescribeLinearLayout(mContext, model);
            describeLinearLayout.setTag(showType);
            blockLayout.addView(describeLinearLayout);
            homeBaseLinearLayoutList.add(describeLinearLayout);
            isShowMore = false;
        }
        // The only type past the fixed-flag group that still derives more from the link form id.
        if (showType.equals(ReportBlockTypeEnum.RADAR.getCode())) {
            RadarChartLinearLayout radarChartLinearLayout = new RadarChartLinearLayout(mContext, model);
            radarChartLinearLayout.setTag(showType);
            blockLayout.addView(radarChartLinearLayout);
            homeBaseLinearLayoutList.add(radarChartLinearLayout);
            HomeHrefModel homeHrefMap = model.getHomeHrefMap();
            if (homeHrefMap != null) {
                if (Utils.stringIsEmpty(homeHrefMap.getLinkFormId())) {
                    isShowMore = false;
                } else {
                    isShowMore = true;
                }
            }
        }
        // Weather sets the flag false but keeps an onMoreClick branch, like boss message.
        if (showType.equals(ReportBlockTypeEnum.WEATHER.getCode())) {
            WeatherLinearLayout weatherLinearLayout = new WeatherLinearLayout(mContext, model);
            weatherLinearLayout.setTag(showType);
            blockLayout.addView(weatherLinearLayout);
            homeBaseLinearLayoutList.add(weatherLinearLayout);
            isShowMore = false;
        }
        // Resboard always enables more, and onMoreClick has a branch for it.
        if (showType.equals(ReportBlockTypeEnum.RESBOARD.getCode())) {
            ResBoardLinearLayout resBoardLinearLayout = new ResBoardLinearLayout(mContext, model);
            resBoardLinearLayout.setTag(showType);
            blockLayout.addView(resBoardLinearLayout);
            homeBaseLinearLayoutList.add(resBoardLinearLayout);
            isShowMore = true;
        }
        // Menu never offers more and has no onMoreClick branch, but updateView still passes it
        // data.
        if (showType.equals(ReportBlockTypeEnum.MENU.getCode())) {
            MenuLinearLayout menuLinearLayout = new MenuLinearLayout(mContext, model);
            menuLinearLayout.setTag(showType);
            blockLayout.addView(menuLinearLayout);
            homeBaseLinearLayoutList.add(menuLinearLayout);
            isShowMore = false;
        }

    }

    /**
     * Passes the same element list to each view in homeBaseLinearLayoutList, in creation order,
     * choosing each cast from the view's tag. The list is not split per block, so each view's
     * updateData gets the whole list. Views with a null tag, or with a code not listed here, are
     * skipped.
     */
    public void updateView(List<ElementModel> list) {
        for (LinearLayout linearLayout : homeBaseLinearLayoutList) {
            // A tag that is not a String throws here, the same as in onMoreClick.
            String showType = (String) linearLayout.getTag();
            if (showType != null) {

                if (showType.equals(ReportBlockTypeEnum.DATACHART.getCode())) {
                    DataChartLinearLayout dataChartLinearLayout = (DataChartLinearLayout) linearLayout;
                    dataChartLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.PIECHART.getCode())) {
                    PieChartLinearLayout pieChartLinearLayout = (PieChartLinearLayout) linearLayout;
                    pieChartLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.LINECHART.getCode())) {
                    LineChartLinearLayout lineChartLinearLayout = (LineChartLinearLayout) linearLayout;
                    lineChartLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.COLUMNCHART.getCode())) {
                    // One code covers two classes, so both instanceof tests are needed; exactly
                    // one of them matches a view built by initData.
                    if (linearLayout instanceof BarChartLinearLayout) {
                        BarChartLinearLayout barChartLinearLayout = (BarChartLinearLayout) linearLayout;
                        barChartLinearLayout.updateData(list);
                    }
                    if (linearLayout instanceof StackedBarChartLinearLayout) {
                        StackedBarChartLinearLayout stackedBarChartLinearLayout = (StackedBarChartLinearLayout) linearLayout;
                        stackedBarChartLinearLayout.updateData(list);
                    }
                }
                // Unlike onMoreClick, this method also reaches dial, banner, common entry, target
                // card, hyperlink, detail, describe and menu views.
                if (showType.equals(ReportBlockTypeEnum.BOARDCHART.getCode())) {
                    DialChartLinearLayout dialChartLinearLayout = (DialChartLinearLayout) linearLayout;
                    dialChartLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.FUNNELCHART.getCode())) {
                    FunnelChartLinearLayout funnelChartLinearLayout = (FunnelChartLinearLayout) linearLayout;
                    funnelChartLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.SLIDESHOW.getCode())) {
                    BannerLinearLayout bannerLinearLayout = (BannerLinearLayout) linearLayout;
                    bannerLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.COMMONUSE.getCode())) {
                    ComEntryLinearLayout comEntryLinearLayout = (ComEntryLinearLayout) linearLayout;
                    comEntryLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.APPROVING.getCode())) {
                    ApprovingTaskLinearLayout approvingTaskLinearLayout = (ApprovingTaskLinearLayout) linearLayout;
                    approvingTaskLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.MYTASK.getCode())) {
                    MyTaskLinearLayout myTaskLinearLayout = (MyTaskLinearLayout) linearLayout;
                    myTaskLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.NOTICE.getCode())) {
                    NoticeLinearLayout noticeLinearLayout = (NoticeLinearLayout) linearLayout;
                    noticeLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.COMMONFORM.getCode())) {
                    ComFormLinearLayout comFormLinearLayout = (ComFormLinearLayout) linearLayout;
                    comFormLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.IMPORTANT.getCode())) {
                    MajorMatterLinearLayout majorMatterLinearLayout = (MajorMatterLinearLayout) linearLayout;
                    majorMatterLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.BOSSMESSAGE.getCode())) {
                    BossSayLinearLayout bossSayLinearLayout = (BossSayLinearLayout) linearLayout;
                    bossSayLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.NEWS.getCode())) {
                    NewsInfoLinearLayout newsInfoLinearLayout = (NewsInfoLinearLayout) linearLayout;
                    newsInfoLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.TARGETCARD.getCode())) {
                    TargetCardLinearLayout targetCardLinearLayout = (TargetCardLinearLayout) linearLayout;
                    targetCardLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.MULTITARGETCARD.getCode())) {
                    MultiTargetCardLinearLayout multiTargetCardLinearLayout = (MultiTargetCardLinearLayout) linearLayout;
                    multiTargetCardLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.HYPERLINK.getCode())) {
                    HyperLinkLinearLayout hyperLinkLinearLayout = (HyperLinkLinearLayout) linearLayout;
                    hyperLinkLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.DETAIL.getCode())) {
                    TextDetailLinearLayout detailLinearLayout = (TextDetailLinearLayout) linearLayout;
                    detailLinearLayout.updateData(list);
                }

                if (showType.equals(ReportBlockTypeEnum.DESCRIBE.getCode())) {
                    DescribeLinearLayout describeLinearLayout = (DescribeLinearLayout) linearLayout;
                    describeLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.RADAR.getCode())) {
                    RadarChartLinearLayout radarChartLinearLayout = (RadarChartLinearLayout) linearLayout;
                    radarChartLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.WEATHER.getCode())) {
                    WeatherLinearLayout weatherLinearLayout = (WeatherLinearLayout) linearLayout;
                    weatherLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.RESBOARD.getCode())) {
                    ResBoardLinearLayout resBoardLinearLayout = (ResBoardLinearLayout) linearLayout;
                    resBoardLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.MENU.getCode())) {
                    MenuLinearLayout menuLinearLayout = (MenuLinearLayout) linearLayout;
                    menuLinearLayout.updateData(list);
                }
            }
        }
    }

    /**
     * Narrower refresh that gives the list only to APPROVING and COMMONUSE views, leaving charts
     * and other blocks untouched. It walks homeBaseLinearLayoutList just as updateView does, so
     * several matching views would each receive the same list.
     */
    public void updateApprovingView(List<ElementModel> list) {
        for (LinearLayout linearLayout : homeBaseLinearLayoutList) {
            String showType = (String) linearLayout.getTag();
            if (showType != null) {
                // The tag check comes before the cast, so views of other types in the list are
                // skipped instead of failing the cast.
                if (showType.equals(ReportBlockTypeEnum.APPROVING.getCode())) {
                    ApprovingTaskLinearLayout approvingTaskLinearLayout = (ApprovingTaskLinearLayout) linearLayout;
                    approvingTaskLinearLayout.updateData(list);
                }
                if (showType.equals(ReportBlockTypeEnum.COMMONUSE.getCode())) {
                    ComEntryLinearLayout comEntryLinearLayout = (ComEntryLinearLayout) linearLayout;
                    comEntryLinearLayout.updateData(list);
                }
            }
        }
    }
}

/*
 * Shows the blocks of one report container as child fragments stacked in R.id.replace_layout.
 * newInstance packs a ContainerModel and an optional list of linked values into the arguments, and
 * initViews unpacks them. When linked values are present, lazyLoad builds fragments only for
 * blocks whose id matches a link target and passes each one that link's value fields; otherwise it
 * builds one for every block, with an empty jump id. initFragment picks the fragment class from
 * the block's showType, and addHideShowFragment adds it and hides the previous one. It records the
 * visible one in currFragment, which stopLoad uses to close a map legend popup.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseLazyFragment;
import com.calleto.androidcssrdp.entity.ContainerModel;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.ReportBlockModel;
import com.calleto.androidcssrdp.entity.ReportBlockTypeEnum;
import com.calleto.androidcssrdp.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContainerFragment extends BaseLazyFragment {

    /**
     * Set only in initViews, from the arguments; lazyLoad reads its block list and report id.
     */
    private ContainerModel containerModel;
    /**
     * Fragments already added through the child manager; addHideShowFragment checks it to choose
     * between add and show.
     */
    private List<Fragment> mHasAddFragments = new ArrayList<>();
    /**
     * The fragment most recently passed to addHideShowFragment, which is the visible one; stopLoad
     * inspects it.
     */
    public Fragment currFragment;
    /**
     * Stays null when the argument is absent; when it is present, only linked blocks are built.
     */
    private List<LinkPassValModel> linkPassValModelList; //跳转传值

    /**
     * The cast needs a List implementation that is Serializable, such as ArrayList, and a null
     * list passes through unchanged.
     */
    public static ContainerFragment newInstance(ContainerModel containerModel,List<LinkPassValModel> linkPassValModelList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("containerModel",containerModel);
        bundle.putSerializable("linkPassValModelList",(Serializable) linkPassValModelList);
        ContainerFragment fragment = new ContainerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For each link, the block list is scanned for the block id it targets. With links to blocks B
     * and D in a container of A, B, C, D, only fragments for B and D are built, each with that
     * link's value fields. Without links, every block gets a fragment.
     */
    @Override
    protected void lazyLoad() {
        //如果从其他报表传值过来的linkPassValModelList不为空
        if(!Utils.listIsEmpty(linkPassValModelList)) {
            for(LinkPassValModel model : linkPassValModelList) {
                //获取当前报表区块关联报表区块的id
                String linkReportBlockId = model.getLinkReportBlockId();
                if(!Utils.listIsEmpty(containerModel.getBlockList())) {
                    for(ReportBlockModel blockModel : containerModel.getBlockList()) {
                        // The report id is copied onto each block that is inspected, before the
                        // comparison, so blocks after the match are not touched during that link's
                        // pass.
                        blockModel.setReportId(containerModel.getReportId());
                        if (blockModel.getReportBlockId().equals(linkReportBlockId)) {
                            initFragment(blockModel,linkReportBlockId,model.getLinkValueFieldList());
                            // Only the first matching block serves each link; two links that
                            // target the same block create two fragments.
                            break;
                        }
                    }
                }
            }
        } else {
            if(!Utils.listIsEmpty(containerModel.getBlockList())) {
                for (ReportBlockModel blockModel : containerModel.getBlockList()) {
                    blockModel.setReportId(containerModel.getReportId());
                    // An empty jump id and a null field list tell the child fragment that it was
                    // not opened through a link.
                    initFragment(blockModel,"",null);
                }
            }
        }
    }

    /**
     * 显示相应类型的view
     * @param reportBlockModel
     */
    private void initFragment(ReportBlockModel reportBlockModel,String jumpReportBlockId, List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList) {
        // The checks are separate ifs and the show type codes are distinct, so one block adds at
        // most one fragment. A showType matching no listed code adds nothing.
        if (reportBlockModel.getShowType().equals(ReportBlockTypeEnum.DATACHART.getCode())) {
            //数据列表
            DataListFragment dataListFragment = DataListFragment.newInstance(reportBlockModel,jumpReportBlockId,linkValueFieldModelList);
            addHideShowFragment(dataListFragment);
        }
        if (reportBlockModel.getShowType().equals(ReportBlockTypeEnum.COLUMNCHART.getCode())) {
            //柱状图
            if(reportBlockModel.getSetType().equals("2")) {
                //堆叠柱状图
                StackedBarChartFragment stackedBarChartFragment = StackedBarChartFragment.newInstance(reportBlockModel,jumpReportBlockId,linkValueFieldModelList);
                addHideShowFragment(stackedBarChartFragment);
            } else {
                BarChartFragment barChartFragment = BarChartFragment.newInstance(reportBlockModel,jumpReportBlockId,linkValueFieldModelList);
                addHideShowFragment(barChartFragment);
            }

        }
        if (reportBlockModel.getShowType().equals(ReportBlockTypeEnum.LINECHART.getCode())) {
            //曲线图
            LineChartFragment lineChartFragment = LineChartFragment.newInstance(reportBlockModel,jumpReportBlockId,linkValueFieldModelList);
            addHideShowFragment(lineChartFragment);
        }
        if (reportBlockModel.getShowType().equals(ReportBlockTypeEnum.PIECHART.getCode())) {
            //饼图
            PieChartFragment pieChartFragment = PieChartFragment.newInstance(reportBlockModel,jumpReportBlockId,linkValueFieldModelList);
            addHideShowFragment(pieChartFragment);
        }
        if (reportBlockModel.getShowType().equals(ReportBlockTypeEnum.MAPCHART.getCode())) {
            //地图
            MapChartFragment mapChartFragment = MapChartFragment.newInstance(reportBlockModel,jumpReportBlockId,linkValueFieldModelList);
            addHideShowFragment(mapChartFragment);
        }
        if (reportBlockModel.getShowType().equals(ReportBlockTypeEnum.BOARDCHART.getCode())) {
            //仪表盘
            DialChartFragment dialChartFragment = DialChartFragment.newInstance(reportBlockModel,jumpReportBlockId,linkValueFieldModelList);
            addHideShowFragment(dialChartFragment);
        }
        if (reportBlockModel.getShowType().equals(ReportBlockTypeEnum.FUNNELCHART.getCode())) {
            //漏斗图
            FunnelChartFragment funnelChartFragment = FunnelChartFragment.newInstance(reportBlockModel,jumpReportBlockId,linkValueFieldModelList);
            addHideShowFragment(funnelChartFragment);
        }
        if (reportBlockModel.getShowType().equals(ReportBlockTypeEnum.DETAIL.getCode())) {
            //明细
            TextDetailFragment detailFragment = TextDetailFragment.newInstance(reportBlockModel,jumpReportBlockId,linkValueFieldModelList);
            addHideShowFragment(detailFragment);
        }
        if (reportBlockModel.getShowType().equals(ReportBlockTypeEnum.DESCRIBE.getCode())) {
            //描述
            DescripeFragment descripeFragment = DescripeFragment.newInstance(reportBlockModel,jumpReportBlockId,linkValueFieldModelList);
            addHideShowFragment(descripeFragment);
        }
        if (reportBlockModel.getShowType().equals(ReportBlockTypeEnum.POINTMAP.getCode())) {
            //点图（地理坐标）
            PointMapFragment pointMapFragment = PointMapFragment.newInstance(reportBlockModel,jumpReportBlockId,linkValueFieldModelList);
            addHideShowFragment(pointMapFragment);
        }
        if (reportBlockModel.getShowType().equals(ReportBlockTypeEnum.RADAR.getCode())) {
            //雷达图表
            RadarChartFragment radarChartFragment = RadarChartFragment.newInstance(reportBlockModel,jumpReportBlockId,linkValueFieldModelList);
            addHideShowFragment(radarChartFragment);
        }
    }

    @Override
    public void initViews(View view) {
        // Reads what newInstance stored; lazyLoad depends on containerModel being set here first.
        Bundle extras =  getArguments();
        containerModel = (ContainerModel) extras.getSerializable("containerModel");
        if(extras.getSerializable("linkPassValModelList") != null) {
            linkPassValModelList = (List<LinkPassValModel>) extras.getSerializable("linkPassValModelList");
        }
    }

    @Override
    protected void stopLoad() {
        // Only the two map fragment types own a legend popup, and it is dismissed only if it
        // exists and is showing. This keeps the popup from staying on screen when this page stops
        // loading.
        super.stopLoad();
        if(currFragment instanceof MapChartFragment) {
            MapChartFragment mapChartFragment = (MapChartFragment) currFragment;
            //停止加载，关闭地图上面弹窗
            if(mapChartFragment.legendPopupWindow != null) {
                if(mapChartFragment.legendPopupWindow.isShowing()) {
                    mapChartFragment.legendPopupWindow.dismiss();
                }
            }
        }
        if(currFragment instanceof PointMapFragment) {
            PointMapFragment pointMapFragment = (PointMapFragment) currFragment;
            //停止加载，关闭地图上面弹窗
            if(pointMapFragment.legendPopupWindow != null) {
                if(pointMapFragment.legendPopupWindow.isShowing()) {
                    pointMapFragment.legendPopupWindow.dismiss();
                }
            }
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_container;
    }

    /**
     * 大坑使用add hide show 形式 避免重复加载 重复走生命周期
     */
    private void addHideShowFragment(Fragment mTargetFragment) {
        // Uses the child fragment manager, so the block fragments live inside this fragment's
        // container view. When blocks are added in a row, each call hides the one before. With
        // blocks A, B and C, only C is visible at the end.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // contains compares by equals; a fragment already in the list is shown again instead of
        // being added a second time.
        if(!mHasAddFragments.contains(mTargetFragment)) {
            transaction.add(R.id.replace_layout,mTargetFragment);
            mHasAddFragments.add(mTargetFragment);
        } else {
            transaction.show(mTargetFragment);
        }
        // Hiding the previous fragment keeps its view and state alive rather than destroying it as
        // replace would.
        if(currFragment!=null){
            transaction.hide(currFragment);
        }
        currFragment = mTargetFragment;
        // commitAllowingStateLoss does not throw when it runs after the host has saved its state,
        // but the transaction may then be lost if the host is recreated.
        transaction.commitAllowingStateLoss();
    }
}

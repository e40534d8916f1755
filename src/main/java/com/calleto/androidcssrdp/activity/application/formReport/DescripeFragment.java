/*
 * Shows one report block as a single styled text panel. initViews reads the block model, jump id
 * and link-value list from the arguments and runs the shared base setup. It then sizes the text
 * and styles it from the block's color, bold, slant, size and alignment fields. lazyLoad and
 * filterClick both send request type 0 through the base httpRequest, and this class adds no
 * handling of its own. The see-detail row appears only when the block's href model has a non-empty
 * link form id, and tapping it opens the linked report.
 */
package com.calleto.androidcssrdp.activity.application.formReport;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.base.BaseReportLazyFragment;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.LinkPassValModel;
import com.calleto.androidcssrdp.entity.ReportBlockModel;
import com.calleto.androidcssrdp.entity.ReportHrefModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 描述
 */
public class DescripeFragment extends BaseReportLazyFragment implements View.OnClickListener{


    @BindView(R.id.describle_tv)
    TextView describleTv;
    @BindView(R.id.see_detail_layout)
    LinearLayout seeDetailLayout;

    public DescripeFragment() {}
    /**
     * The argument keys must match the ones read back in initViews. The list is cast to
     * Serializable, so a list type that does not implement it fails here with a
     * ClassCastException.
     */
    public static DescripeFragment newInstance(ReportBlockModel reportBlockModel,String jumpReportBlockId, List<LinkPassValModel.LinkValueFieldModel> linkValueFieldModelList) {
        Bundle args = new Bundle();
        args.putSerializable("reportBlockModel",reportBlockModel);
        args.putString("jumpReportBlockId",jumpReportBlockId);
        args.putSerializable("linkValueFieldModelList", (Serializable) linkValueFieldModelList);
        DescripeFragment fragment = new DescripeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_form_descripe;
    }

    @Override
    protected void lazyLoad() {
        httpRequest(0);
    }

    @Override
    public void initViews(View view) {
        Bundle bundle = getArguments();
        reportBlockModel = (ReportBlockModel) bundle.getSerializable("reportBlockModel");
        jumpReportBlockId = bundle.getString("jumpReportBlockId");
        // Unchecked cast. It returns whatever list was stored by newInstance.
        linkValueFieldModelList = (List<LinkPassValModel.LinkValueFieldModel>) bundle.getSerializable("linkValueFieldModelList");
        headNameTv.setText(reportBlockModel.getName());
        initOperationList();
        initConditionList();
        initShowFieldList();
        initLinkValueFieldModelList();
        // Seeds filterMap with the block's preset conditions, so the first request already carries
        // them. Later filterClick calls merge over them.
        filterMap.putAll(conditionMap);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) describleTv.getLayoutParams();
        // Height is two thirds of the screen height, less the status bar and 124.5dp. Division
        // comes before multiplication, so the remainder is dropped. For example, with 1920px
        // height, 72px status bar and 374px for 124.5dp: 1474 / 3 = 491, and 491 * 2 = 982px.
        layoutParams.height = (Constant.display.heightPixels-Constant.display.statusBarHeightPixels- DisplayUtil.dip2px(context,124.5f))/3*2;
        describleTv.setLayoutParams(layoutParams);
        seeDetailLayout.setOnClickListener(this);
        // Hidden by default. It is made visible only when a link form id is present.
        seeDetailLayout.setVisibility(View.GONE);
        ReportHrefModel reportHrefModel = reportBlockModel.getReportHrefMap();
        if(reportHrefModel != null){
            if(!Utils.stringIsEmpty(reportHrefModel.getLinkFormId())){
                seeDetailLayout.setVisibility(View.VISIBLE);
            }
        }
        describleTv.setText(reportBlockModel.getTitleContent());
        // parseColor rejects malformed color strings. The empty catch then leaves the color from
        // the layout.
        try {
            describleTv.setTextColor(Color.parseColor(reportBlockModel.getFontColor()));
        }catch (Exception e){

        }
        if (!Utils.stringIsEmpty(reportBlockModel.getIsThickened())) {
            // Here the value "0" turns bold on. Any other value leaves the text normal.
            if (reportBlockModel.getIsThickened().equals("0")) {
                describleTv.getPaint().setFakeBoldText(true); //加粗

            }
        }
        if (!Utils.stringIsEmpty(reportBlockModel.getIsLean())) {
            if (reportBlockModel.getIsLean().equals("0")) {
                // A negative skew slants the glyphs to the right, which gives an italic look.
                describleTv.getPaint().setTextSkewX(-0.3f); //字体倾斜弧度
            }
        }
        if (!Utils.stringIsEmpty(reportBlockModel.getFontSize())) {
            // The stored size is raised by 2 and applied in sp. For example, "12" gives 14sp.
            int fontSize = Utils.stringToInt(reportBlockModel.getFontSize());
            describleTv.setTextSize(fontSize +2);
        }
        if (!Utils.stringIsEmpty(reportBlockModel.getLayout())) {
            // Values other than left, center and right keep LEFT. When no layout value is set,
            // setGravity is not called and the XML gravity stays.
            int gravity = Gravity.LEFT;
            if (reportBlockModel.getLayout().equals("left")) {
                gravity = Gravity.LEFT;
            }
            if (reportBlockModel.getLayout().equals("center")) {
                gravity = Gravity.CENTER;
            }
            if (reportBlockModel.getLayout().equals("right")) {
                gravity = Gravity.RIGHT;
            }
            describleTv.setGravity(gravity);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the see-detail row is registered with this listener.
        switch (v.getId()){
            case R.id.see_detail_layout:
                jumpReportActivity();
                break;
        }
    }

    @Override
    public void filterClick(Map<String, Object> filterMap) {
        // putAll overwrites matching keys and keeps the others, so earlier filters are never
        // removed by a new filter selection.
        this.filterMap.putAll(filterMap);
        httpRequest(0);
    }

    @Override
    public void sortClick(Map<String, Object> sortMap) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void httpRequest(int type) {
        super.httpRequest(type);
    }
}

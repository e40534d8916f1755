/*
 * Renders each node of a business flow as one list row: connector lines chosen by the row's place
 * in the list, a stack of extra text lines, a rounded name box, and a round icon whose colour and
 * glyph follow the node's state and type. Flow-wide styling (node font size, finished and
 * unfinished colours) is read from the BizFlowModel given to setBizFlowData. fillData reads it
 * with no null check, so it has to be set before any row is bound. Taps on the name box and on the
 * more area go to the BizFlowOnClickListener if one is set. content_layout is registered for the
 * base adapter's item-child click dispatch.
 */
package com.calleto.androidcssrdp.adapter.activity.application.bizFlow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.AccessModel;
import com.calleto.androidcssrdp.entity.BizFlowModel;
import com.calleto.androidcssrdp.entity.NodeSetModel;
import com.calleto.androidcssrdp.utils.DisplayUtil;
import com.calleto.androidcssrdp.utils.Utils;

public class BizFlowListAdapter extends BGAAdapterViewAdapter<NodeSetModel> {

    private BizFlowOnClickListener bizFlowOnClickListener;
    private Context context;
    private BizFlowModel bizFlowData;

    public BizFlowListAdapter(Context context) {
        super(context, R.layout.item_activity_biz_flow_listview);
        this.context = context;
    }

    public void setBizFlowOnClickListener(BizFlowOnClickListener bizFlowOnClickListener) {
        this.bizFlowOnClickListener = bizFlowOnClickListener;
    }

    /**
     * Callbacks raised from a bound row. OnMoreClick passes the clicked view, the row position and
     * the node's AccessModel, which may be null.
     */
    public interface BizFlowOnClickListener {
        void OnNodeClick(NodeSetModel selectFinishNodeModel);

        void OnMoreClick(View clickView, int position, AccessModel accessModel, NodeSetModel nodeSetModel);
    }

    public void setBizFlowData(BizFlowModel bizFlowData) {
        this.bizFlowData = bizFlowData;
    }

    /**
     * Registers content_layout with the BGA helper so the base adapter reports taps on it as
     * item-child clicks.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, NodeSetModel model) {
        // Connector lines make rows look joined. The first row hides its top line, the last row
        // hides its bottom lines, and a lone row hides all three. For example, with count 3,
        // position 2 shows only the top line.
        int count = getData().size();
        if (count == 1 && position == 0) {
            helper.setVisibility(R.id.top_line_view, View.INVISIBLE);
            helper.setVisibility(R.id.left_bottom_line_layout, View.INVISIBLE);
            helper.setVisibility(R.id.inner_bottom_line_view, View.INVISIBLE);
        } else if (position == 0) {
            helper.setVisibility(R.id.top_line_view, View.INVISIBLE);
            helper.setVisibility(R.id.left_bottom_line_layout, View.VISIBLE);
            helper.setVisibility(R.id.inner_bottom_line_view, View.VISIBLE);
        } else if (position == count - 1) {
            helper.setVisibility(R.id.top_line_view, View.VISIBLE);
            helper.setVisibility(R.id.left_bottom_line_layout, View.INVISIBLE);
            helper.setVisibility(R.id.inner_bottom_line_view, View.INVISIBLE);
        } else {
            helper.setVisibility(R.id.top_line_view, View.VISIBLE);
            helper.setVisibility(R.id.left_bottom_line_layout, View.VISIBLE);
            helper.setVisibility(R.id.inner_bottom_line_view, View.VISIBLE);
        }

        // Convert views are reused, so the field stack is emptied on every bind. Without this,
        // text from an earlier row would pile up under this one.
        LinearLayout showFieldLayout = helper.getConvertView().findViewById(R.id.show_field_layout);
        boolean listIsEmpty = Utils.listIsEmpty(model.getShowFieldList());
        if (listIsEmpty) {
            showFieldLayout.removeAllViews();
            showFieldLayout.setVisibility(View.GONE);
        } else {
            showFieldLayout.removeAllViews();
            showFieldLayout.setVisibility(View.VISIBLE);
            for (String tv : model.getShowFieldList()) {
                TextView textView = new TextView(context);
                textView.setText(tv);
                textView.setTextColor(context.getResources().getColor(R.color.c_999999));
                textView.setTextSize(10);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                showFieldLayout.addView(textView);
            }
        }

        RelativeLayout nodeNameLayout = helper.getConvertView().findViewById(R.id.node_name_layout);
        TextView nodeNameTv = helper.getConvertView().findViewById(R.id.node_name_tv);
        // The font size is stored as a string on the flow model and converted here for every row.
        nodeNameTv.setTextSize(Utils.stringToFloat(bizFlowData.getNodeFontSize()));
        nodeNameTv.setTextColor(context.getResources().getColor(R.color.white));
        // An isShowIcon of "0" puts the node's icon-font glyph and a space before the name. Any
        // other value shows the bare name.
        if (model.getIsShowIcon().equals("0")) {
            nodeNameTv.setText(Utils.fontIconToString(model.getIcon()) + " " + model.getNodeName());
        } else {
            nodeNameTv.setText(model.getNodeName());
        }
        nodeNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bizFlowOnClickListener != null) {
                    bizFlowOnClickListener.OnNodeClick(model);
                }
            }
        });
        String color;
        String iconName;
        // The node state picks the base colour and default glyph: "0" unfinished, "1" finished,
        // "2" in progress with a fixed orange, and anything else uses the theme colour.
        switch (model.getNodeState()) {
            //未完成
            case "0":
                color = bizFlowData.getUnFinishColor();
                iconName = "loudou-yewuliu";
                break;
            //已完成
            case "1":
                color = bizFlowData.getFinishColor();
                iconName = "chunse-yewuliu";
                // A finished node whose isEnd is "0" gets a different glyph from other finished
                // nodes.
                if (model.getIsEnd().equals("0")) {
                    iconName = "yiwancheng-yewuliu";
                }
                break;
            //进行中
            case "2":
                color = "#E99529";
                iconName = "jinhangzhong-yewuliu";
                break;
            default:
                color = Constant.theme.themeColor;
                iconName = "chunse-yewuliu";
        }
        // Start and end nodes replace the state glyph with their own, but keep the state colour.
        // The background is built the same way in every branch.
        switch (model.getNodeType()) {
            case "start":
                nodeNameLayout.setBackground(setShape(color, 4, false));
                iconName = "kaishi-yewuliu";
                break;
            case "end":
                nodeNameLayout.setBackground(setShape(color, 4, false));
                iconName = "jieshu-yewuliu";
                break;
            default:
                nodeNameLayout.setBackground(setShape(color, 4, false));
        }

        RelativeLayout nodeIconLayout = helper.getConvertView().findViewById(R.id.node_icon_layout);
        TextView nodeIconTv = helper.getConvertView().findViewById(R.id.node_icon_tv);
        // The icon ring uses the node colour at partial alpha. The text after "#" gets "6B" as its
        // alpha prefix, so "#E99529" becomes "#6BE99529". The colour must start with "#" and hold
        // six hex digits, or the result will not parse.
        String[] colori = color.split("#");
        String concat = "#".concat("6B").concat(colori[1]);
        nodeIconLayout.setBackground(setShape(concat, 90, false));
        nodeIconTv.setTextColor(Color.parseColor(color));
        nodeIconTv.setText(Utils.fontIconToString(iconName));

        LinearLayout moreLayout = helper.getConvertView().findViewById(R.id.more_layout);
        ImageView moreIv = helper.getConvertView().findViewById(R.id.more_iv);
        // Only the arrow icon is hidden when there is no AccessModel. The more area still takes
        // taps and passes a null AccessModel.
        if (model.getAccessModel() == null) {
            helper.setVisibility(R.id.more_iv, View.GONE);
        } else {
            helper.setVisibility(R.id.more_iv, View.VISIBLE);
        }
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bizFlowOnClickListener != null) {
                    bizFlowOnClickListener.OnMoreClick(moreLayout, position, model.getAccessModel(), model);
                }
            }
        });

    }

    /**
     * Builds a rounded rectangle with its radius in dp. With isStrock it uses a light fill and a
     * 1dp border in bgColor; otherwise it fills with bgColor. Every call in this adapter passes
     * false. Color.parseColor throws on a malformed colour string.
     */
    private GradientDrawable setShape(String bgColor, int radius, boolean isStrock) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        //设置圆角属性
        drawable.setCornerRadius(DisplayUtil.dip2px(context, radius));
        if (isStrock) {
            drawable.setColor(context.getResources().getColor(R.color.c_FFFCFC));
            drawable.setStroke(DisplayUtil.dip2px(mContext, 1), Color.parseColor(bgColor));

        } else {
            drawable.setColor(Color.parseColor(bgColor));
        }
        return drawable;
    }
}

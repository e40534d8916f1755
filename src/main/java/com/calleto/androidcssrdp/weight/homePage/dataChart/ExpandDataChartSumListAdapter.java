/*
 * Fills a flat list in which each row stands for one map in showDataList and is laid out from
 * showFieldList. It uses the same tag scheme, <elementEnName>_calleto_pic_tag_<key|value>, and the
 * same left/right pairing as the expandable adapter. Widgets are built once per inflated row, and
 * each getView rebinds the text from that position's map. Labels get the sum-type prefix, and only
 * map values become ValueModel text. A tap on the row content is reported through OnItemClick with
 * the row position.
 */
package com.calleto.androidcssrdp.weight.homePage.dataChart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.ValueModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandDataChartSumListAdapter extends BaseAdapter {

    private Context context;
    private List<FormShowFiled> showFieldList = new ArrayList<>();//需要显示的值
    /**
     * One map per row, keyed by element English name; a value shows only when it is a map
     * convertible to ValueModel.
     */
    private List<Map<String, Object>> showDataList = new ArrayList<>();
    /**
     * Optional; getView checks it for null at click time, so it can be set before or after the
     * rows are built.
     */
    public OnItemClick onItemClick;

    public ExpandDataChartSumListAdapter(Context context, List<FormShowFiled> showFieldList, List<Map<String, Object>> showDataList) {
        this.context = context;
        this.showFieldList = showFieldList;
        this.showDataList = showDataList;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Replaces only the reference; rows already built keep the layout derived from showFieldList.
     */
    public void setShowDataList(List<Map<String, Object>> showDataList) {
        this.showDataList = showDataList;
    }

    @Override
    public int getCount() {
        return showDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return showDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        View root = null;
        if (convertView == null) {
            vh = new ViewHolder();
            root = LayoutInflater.from(context).inflate(R.layout.weight_home_data_chart_item, null);
            vh.contentLayout = root.findViewById(R.id.content_layout);

            for (int i = 0; i < showFieldList.size(); i++) {
                FormShowFiled fileItem = showFieldList.get(i);
                //根据字段属性动态展示样式
                View dataRoot = LayoutInflater.from(context).inflate(R.layout.weight_home_expand_data_chart_dimension_item, null, false);
                vh.contentLayout.addView(dataRoot);

                TextView showTv = dataRoot.findViewById(R.id.dimension_tv);
                ImageView dropIv = dataRoot.findViewById(R.id.drop_iv);
                LinearLayout leftLl = dataRoot.findViewById(R.id.left_layout);
                TextView leftTv1 = dataRoot.findViewById(R.id.left_tv1);
                TextView leftTv2 = dataRoot.findViewById(R.id.left_tv2);
                LinearLayout rightLl = dataRoot.findViewById(R.id.right_layout);
                TextView rightTv1 = dataRoot.findViewById(R.id.right_tv1);
                TextView rightTv2 = dataRoot.findViewById(R.id.right_tv2);

                // All parts start hidden, and the branches reveal only what the field needs, so a
                // field with an unexpected position leaves an empty sub-layout.
                leftLl.setVisibility(View.GONE);
                rightLl.setVisibility(View.GONE);
                showTv.setVisibility(View.GONE);
                dropIv.setVisibility(View.GONE);

                // A dimension shows only its value text. Its tag has the form
                // <elementEnName>_calleto_pic_tag_value, which the bind loop splits.
                if (fileItem.getIsDimension().equals("0")) {
                    showTv.setTag(fileItem.getElementEnName() + "_calleto_pic_tag_value");
                    showTv.setVisibility(View.VISIBLE);
                    vh.showTvList.add(showTv);

                    if (vh.dropIvList.size() == 0) {//只将第一个维度的箭头加入dropIvList进行后续操作
                        dropIv.setVisibility(View.VISIBLE);
                        vh.dropIvList.add(dropIv);
                    }

                } else {//指标
                    // Position 0 takes the left half and absorbs a directly following position-1
                    // field on the right, e.g. [A pos 0, B pos 1] shows both in A's sub-layout.
                    // Without a partner the right half is INVISIBLE to hold its space.
                    if (fileItem.getPosition() == 0) {//左边显示
                        leftLl.setVisibility(View.VISIBLE);
                        leftTv1.setTag(fileItem.getElementEnName() + "_calleto_pic_tag_key");
                        leftTv2.setTag(fileItem.getElementEnName() + "_calleto_pic_tag_value");
                        leftTv2.setTextColor(Color.parseColor(Constant.theme.themeColor));
                        vh.showTvList.add(leftTv1);
                        vh.showTvList.add(leftTv2);

                        if ((i + 1) < showFieldList.size()) {
                            FormShowFiled rightField = showFieldList.get(i + 1);
                            if (rightField.getPosition() == 1) {
                                rightLl.setVisibility(View.VISIBLE);
                                rightTv1.setTag(rightField.getElementEnName() + "_calleto_pic_tag_key");
                                rightTv2.setTag(rightField.getElementEnName() + "_calleto_pic_tag_value");
                                rightTv2.setTextColor(Color.parseColor(Constant.theme.themeColor));
                                vh.showTvList.add(rightTv1);
                                vh.showTvList.add(rightTv2);
                            } else {
                                rightLl.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            rightLl.setVisibility(View.INVISIBLE);
                        }

                    } else if (fileItem.getPosition() == 1) {//右边显示
                        leftLl.setVisibility(View.GONE);

                        // A position-1 field after a position-0 field was already drawn in the
                        // previous sub-layout, so it stays hidden here. Otherwise it is shown
                        // alone on the right, and at i == 0 nothing is shown.
                        if ((i - 1) >= 0) {
                            FormShowFiled leftField = showFieldList.get(i - 1);
                            if (leftField.getPosition() == 0) {
                                rightLl.setVisibility(View.GONE);
                            } else {
                                rightLl.setVisibility(View.VISIBLE);
                                rightTv1.setTag(fileItem.getElementEnName() + "_calleto_pic_tag_key");
                                rightTv2.setTag(fileItem.getElementEnName() + "_calleto_pic_tag_value");
                                rightTv2.setTextColor(Color.parseColor(Constant.theme.themeColor));
                                vh.showTvList.add(rightTv1);
                                vh.showTvList.add(rightTv2);
                            }

                        }

                    }

                }


            }
            // Storing the holder lets a recycled convertView skip the build loop.
            root.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
            root = convertView;
        }

        LogUtil.i("aa", "position=" + position);
        Map<String, Object> showData = showDataList.get(position);
        for (TextView tv : vh.showTvList) {
            String keyTag = "";
            // Cleared so a recycled row doesn't keep the previous row's text where this map has no
            // value.
            tv.setText("");
            String showTag = (String) tv.getTag();
            if (showTag.contains("_calleto_pic_tag_")) {
                // Example: "amount_calleto_pic_tag_key" gives showTag "amount" and keyTag "key".
                String[] tagArr = showTag.split("_calleto_pic_tag_");
                keyTag = tagArr[1];
                showTag = tagArr[0];
            }
            FormShowFiled enFileItem = findShowFiledByEnName(showTag);
            if (keyTag.equals("key")) {
                if (enFileItem != null) {
                    String showCnName = enFileItem.getElementCnName();
                    // Sum type "0" prefixes the label with "总和" and "1" with "总计"; other values
                    // keep the plain name.
                    if (enFileItem.getSumType().equals("0")) {
                        showCnName = "总和" + showCnName;

                    } else if (enFileItem.getSumType().equals("1")) {
                        showCnName = "总计" + showCnName;
                    }

                    tv.setText(showCnName);
                }

            } else if (keyTag.equals("value")) {
                // A non-map value leaves the text empty; a map goes through JSON into a ValueModel
                // whose showValue is displayed.
                if (showData.get(showTag) != null && showData.get(showTag) instanceof Map) {

                    String jsonStr = GsonUtils.objectToString(showData.get(showTag));
                    ValueModel valueModel = GsonUtils.stringToObject(jsonStr, ValueModel.class);
                    tv.setText(valueModel.getShowValue());
                }
            }

        }

        // The listener is replaced on every bind so the captured position always matches the row's
        // current data, not the row it was recycled from.
        vh.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null)
                    onItemClick.onItemSumContentClick(position);
            }
        });

        return root;
    }

    /**
     * Returns the first field with a matching element English name, or null; a null result leaves
     * key labels blank.
     */
    private FormShowFiled findShowFiledByEnName(String enName) {
        for (FormShowFiled field : showFieldList) {
            if (enName.equals(field.getElementEnName()))
                return field;
        }

        return null;
    }


    /**
     * The views found during the build: every tagged TextView in build order, and the first
     * dimension's arrow only.
     */
    class ViewHolder {
        LinearLayout contentLayout;
        List<TextView> showTvList = new ArrayList<>();
        List<ImageView> dropIvList = new ArrayList<>();
    }

    /**
     * Receives the position of the row whose content area was tapped.
     */
    public interface OnItemClick {
        void onItemSumContentClick(int position);
    }

}

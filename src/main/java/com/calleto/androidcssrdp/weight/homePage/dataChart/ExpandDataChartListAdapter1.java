/*
 * Builds a two-level expandable list of data-chart rows. Each group row shows the header fields
 * and each child row shows the detail fields, both laid out from the field lists given to the
 * constructor. Every group map in dataShowDataList must hold its children as a List of maps under
 * the key "list". Group and child views build their widgets once per inflated row and mark each
 * TextView with a tag of the form <elementEnName>_calleto_pic_tag_<key|value>. On every bind a
 * shared loop splits that tag and fills the text from showFieldList (labels) or the row map
 * (values). Child values may also be lists of ValueModel, which setSpannableColor joins with
 * commas and styles with spans.
 */
package com.calleto.androidcssrdp.weight.homePage.dataChart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.ValueModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandDataChartListAdapter1 extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Lookup table for labels and sum types. Tags from both headShowFieldList and
     * dataShowFieldList are resolved against this list by element English name, so a field missing
     * here gets no label.
     */
    private List<FormShowFiled> showFieldList = new ArrayList<>();
    private List<FormShowFiled> headShowFieldList = new ArrayList<>();//折叠头部显示内容
    private List<FormShowFiled> dataShowFieldList = new ArrayList<>();//展开后显示内容
    /**
     * One map per group row: the "list" key holds the child maps, and the other keys are element
     * English names whose values are maps (or, in children, lists) convertible to ValueModel.
     */
    private List<Map<String, Object>> dataShowDataList = new ArrayList<>();
    private boolean isOneItem;//没有二级列表
    private LayoutInflater inflater;

    public ExpandDataChartListAdapter1(Context context, List<FormShowFiled> showFieldList,
                                       List<FormShowFiled> headShowFieldList, List<FormShowFiled> dataShowFieldList,
                                       List<Map<String, Object>> dataShowDataList, boolean isOneItem) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.showFieldList = showFieldList;
        this.headShowFieldList = headShowFieldList;
        this.dataShowFieldList = dataShowFieldList;
        this.dataShowDataList = dataShowDataList;
        this.isOneItem = isOneItem;
    }

    /**
     * Only swaps the reference; row layouts already inflated keep the widgets built from the field
     * lists, and the counts and binds below read the new list from then on.
     */
    public void setShowDataList(List<Map<String, Object>> dataShowDataList) {
        this.dataShowDataList = dataShowDataList;
    }

    @Override
    public int getGroupCount() {
        return dataShowDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The "list" entry is cast unchecked; a group without it throws a NullPointerException
        // here and in getChild and getChildView.
        return ((List<Map<String, Object>>) dataShowDataList.get(groupPosition).get("list")).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataShowDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List<Map<String, Object>>) dataShowDataList.get(groupPosition).get("list")).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LogUtil.i("aa", "getHeaderView=" + groupPosition);
        HeaderViewHolder vh = null;
        View root = null;
        if (convertView == null) {
            vh = new HeaderViewHolder();
            // Each field adds one dimension_item sub-layout to contentLayout, so a row holds
            // exactly headShowFieldList.size() sub-layouts, some of them fully hidden.
            root = inflater.inflate(R.layout.activity_home_expand_data_chart_item, parent, false);
            vh.contentLayout = root.findViewById(R.id.content_layout);

            for (int i = 0; i < headShowFieldList.size(); i++) {
                FormShowFiled fileItem = headShowFieldList.get(i);
                //根据字段属性动态展示样式
                View dataRoot = LayoutInflater.from(context).inflate(R.layout.activity_home_expand_data_chart_dimension_item, null, false);
                vh.contentLayout.addView(dataRoot);

                LinearLayout itemRootLl = dataRoot.findViewById(R.id.item_root_layout);
                itemRootLl.setBackgroundColor(context.getResources().getColor(R.color.white));

                TextView showTv = dataRoot.findViewById(R.id.dimension_tv);
                ImageView dropIv = dataRoot.findViewById(R.id.drop_iv);
                LinearLayout leftLl = dataRoot.findViewById(R.id.left_layout);
                TextView leftTv1 = dataRoot.findViewById(R.id.left_tv1);
                TextView leftTv2 = dataRoot.findViewById(R.id.left_tv2);
                LinearLayout rightLl = dataRoot.findViewById(R.id.right_layout);
                TextView rightTv1 = dataRoot.findViewById(R.id.right_tv1);
                TextView rightTv2 = dataRoot.findViewById(R.id.right_tv2);

                // Every part starts hidden, and the branches below reveal only what the field
                // needs; a field matching no branch leaves an empty sub-layout.
                leftLl.setVisibility(View.GONE);
                rightLl.setVisibility(View.GONE);
                showTv.setVisibility(View.GONE);
                dropIv.setVisibility(View.GONE);

                // Fields whose getIsDimension is "0" show only the value text; all others are laid
                // out as key/value pairs on the left or right half.
                if (fileItem.getIsDimension().equals("0")) {
                    // Tags follow the form <elementEnName>_calleto_pic_tag_<key|value>. The bind
                    // loop splits them apart again, so every TextView added to showTvList needs
                    // such a tag.
                    showTv.setTag(fileItem.getElementEnName() + "_calleto_pic_tag_value");
                    showTv.setVisibility(View.VISIBLE);
                    vh.showTvList.add(showTv);

                    if (vh.dropIvList.size() == 0) {//只将第一个维度的箭头加入dropIvList进行后续操作
                        dropIv.setVisibility(View.VISIBLE);
                        vh.dropIvList.add(dropIv);
                    }

                } else {//指标
                    // A position-0 field fills the left half and, when the next field has position
                    // 1, pulls that field into the right half of the same sub-layout. Example: [A
                    // pos 0, B pos 1] puts A left and B right in A's sub-layout. If there is no
                    // such partner, the right half stays INVISIBLE so the left half keeps its
                    // width.
                    if (fileItem.getPosition() == 0) {//左边显示
                        leftLl.setVisibility(View.VISIBLE);
                        leftTv1.setTag(fileItem.getElementEnName() + "_calleto_pic_tag_key");
                        leftTv2.setTag(fileItem.getElementEnName() + "_calleto_pic_tag_value");
                        leftTv2.setTextColor(Color.parseColor(Constant.theme.themeColor));
                        vh.showTvList.add(leftTv1);
                        vh.showTvList.add(leftTv2);

                        if ((i + 1) < headShowFieldList.size()) {
                            FormShowFiled rightField = headShowFieldList.get(i + 1);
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

                        // A position-1 field right after a position-0 field was already drawn in
                        // the previous sub-layout, so both halves stay hidden here. Otherwise it
                        // is drawn alone on the right, e.g. [A pos 1, B pos 1] shows B on the
                        // right of its own sub-layout. At i == 0 nothing is shown.
                        if ((i - 1) >= 0) {
                            FormShowFiled leftField = headShowFieldList.get(i - 1);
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
            // The holder travels with the root so a recycled convertView skips the build step
            // above.
            root.setTag(vh);

        } else {
            vh = (HeaderViewHolder) convertView.getTag();
            root = convertView;
        }

        Map<String, Object> showData = dataShowDataList.get(groupPosition);
        for (TextView tv : vh.showTvList) {
            String keyTag = "";
            // Clearing first keeps a recycled row from showing the previous group's text when this
            // group has no value for a field.
            tv.setText("");
            String showTag = (String) tv.getTag();
            if (showTag.contains("_calleto_pic_tag_")) {
                // Example: "amount_calleto_pic_tag_value" gives showTag "amount" and keyTag
                // "value".
                String[] tagArr = showTag.split("_calleto_pic_tag_");
                keyTag = tagArr[1];
                showTag = tagArr[0];
            }
            // Looks the field up in showFieldList, not headShowFieldList; a value tag still binds
            // when the lookup returns null, and only key labels need a match.
            FormShowFiled enFileItem = findShowFiledByEnName(showTag);
            if (keyTag.equals("key")) {
                if (enFileItem != null) {
                    String showCnName = enFileItem.getElementCnName();
                    // Sum type "0" prefixes the label with "总和" and "1" with "总计"; any other value
                    // leaves the plain name.
                    if (enFileItem.getSumType().equals("0")) {
                        showCnName = "总和" + showCnName;

                    } else if (enFileItem.getSumType().equals("1")) {
                        showCnName = "总计" + showCnName;
                    }

                    tv.setText(showCnName);
                }

            } else if (keyTag.equals("value")) {
                // Only map values are shown in the header; the map is round-tripped through JSON
                // into a ValueModel and its showValue is displayed, so list values leave the text
                // empty.
                if (showData.get(showTag) != null && showData.get(showTag) instanceof Map) {

                    String jsonStr = GsonUtils.objectToString(showData.get(showTag));
                    ValueModel valueModel = GsonUtils.stringToObject(jsonStr, ValueModel.class);
                    tv.setText(valueModel.getShowValue());
                }
            }

        }

        // With isOneItem the first dimension's arrow is made INVISIBLE rather than GONE, which
        // keeps the layout width unchanged. Otherwise it is shown and its icon follows isExpanded:
        // drop-down when open, drop-right when closed.
        if (isOneItem) {//如果二级列表没有了，就将箭头隐藏
            if (vh.dropIvList.size() != 0) {
                vh.dropIvList.get(0).setVisibility(View.INVISIBLE);
            }
        } else {
            if (vh.dropIvList.size() != 0) {
                vh.dropIvList.get(0).setVisibility(View.VISIBLE);
                if (isExpanded)
                    vh.dropIvList.get(0).setImageResource(R.mipmap.ic_drop_down_grey);
                else
                    vh.dropIvList.get(0).setImageResource(R.mipmap.ic_drop_right_grey);
            }
        }

        return root;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LogUtil.i("aa", "getView=" + childPosition);
        ExpandDataChartListAdapter.ViewHolder vh = null;
        View root = null;
        if (convertView == null) {
            vh = new ExpandDataChartListAdapter.ViewHolder();
            root = inflater.inflate(R.layout.activity_home_expand_data_chart_item, parent, false);
            vh.contentLayout = root.findViewById(R.id.content_layout);
            vh.contentRootLayout = root.findViewById(R.id.content_root_layout);

            for (int i = 0; i < dataShowFieldList.size(); i++) {
                FormShowFiled fileItem = dataShowFieldList.get(i);
                //根据字段属性动态展示样式
                View dataRoot = LayoutInflater.from(context).inflate(R.layout.activity_home_expand_data_chart_dimension_item, null, false);
                vh.contentLayout.addView(dataRoot);

                LinearLayout itemRootLl = dataRoot.findViewById(R.id.item_root_layout);
                itemRootLl.setBackgroundColor(context.getResources().getColor(R.color.c_F9F9FA));

                TextView showTv = dataRoot.findViewById(R.id.dimension_tv);
                ImageView dropIv = dataRoot.findViewById(R.id.drop_iv);
                LinearLayout leftLl = dataRoot.findViewById(R.id.left_layout);
                TextView leftTv1 = dataRoot.findViewById(R.id.left_tv1);
                TextView leftTv2 = dataRoot.findViewById(R.id.left_tv2);
                LinearLayout rightLl = dataRoot.findViewById(R.id.right_layout);
                TextView rightTv1 = dataRoot.findViewById(R.id.right_tv1);
                TextView rightTv2 = dataRoot.findViewById(R.id.right_tv2);

                leftLl.setVisibility(View.GONE);
                rightLl.setVisibility(View.GONE);
                showTv.setVisibility(View.GONE);
                dropIv.setVisibility(View.GONE);

                // Children have no dimension branch: every field is placed only by its position,
                // using the same pairing rule as the header, so a field with another position
                // yields an empty sub-layout.
                if (fileItem.getPosition() == 0) {//左边显示
                    leftLl.setVisibility(View.VISIBLE);
                    leftTv1.setTag(fileItem.getElementEnName() + "_calleto_pic_tag_key");
                    leftTv2.setTag(fileItem.getElementEnName() + "_calleto_pic_tag_value");
                    leftTv2.setTextColor(context.getResources().getColor(R.color.c_999999));
                    vh.showTvList.add(leftTv1);
                    vh.showTvList.add(leftTv2);

                    if ((i + 1) < dataShowFieldList.size()) {
                        FormShowFiled rightField = dataShowFieldList.get(i + 1);
                        if (rightField.getPosition() == 1) {
                            rightLl.setVisibility(View.VISIBLE);
                            rightTv1.setTag(rightField.getElementEnName() + "_calleto_pic_tag_key");
                            rightTv2.setTag(rightField.getElementEnName() + "_calleto_pic_tag_value");
                            rightTv2.setTextColor(context.getResources().getColor(R.color.c_999999));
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

                    if ((i - 1) >= 0) {
                        FormShowFiled leftField = dataShowFieldList.get(i - 1);
                        if (leftField.getPosition() == 0) {
                            rightLl.setVisibility(View.GONE);
                        } else {
                            rightLl.setVisibility(View.VISIBLE);
                            rightTv1.setTag(fileItem.getElementEnName() + "_calleto_pic_tag_key");
                            rightTv2.setTag(fileItem.getElementEnName() + "_calleto_pic_tag_value");
                            rightTv2.setTextColor(context.getResources().getColor(R.color.c_999999));
                            vh.showTvList.add(rightTv1);
                            vh.showTvList.add(rightTv2);
                        }

                    }

                }

            }
            root.setTag(vh);

        } else {
            vh = (ExpandDataChartListAdapter.ViewHolder) convertView.getTag();
            root = convertView;
        }

        // childPosition indexes the group's "list" entry, the same list getChildrenCount measured.
        Map<String, Object> showData = ((List<Map<String, Object>>) dataShowDataList.get(groupPosition).get("list")).get(childPosition);
        for (TextView tv : vh.showTvList) {
            String keyTag = "";
            // Clearing matters here because setSpannableColor appends; without it a recycled row
            // would keep the old text in front of the new one.
            tv.setText("");
            String showTag = (String) tv.getTag();
            if (showTag.contains("_calleto_pic_tag_")) {
                String[] tagArr = showTag.split("_calleto_pic_tag_");
                keyTag = tagArr[1];
                showTag = tagArr[0];
            }
            FormShowFiled enFileItem = findShowFiledByEnName(showTag);
            if (keyTag.equals("key")) {
                // Child labels use the plain element name with no sum-type prefix.
                if (enFileItem != null)
                    tv.setText(enFileItem.getElementCnName());

            } else if (keyTag.equals("value")) {
                // A map value yields one ValueModel; a list value replaces that with the full
                // parsed list. Any other type leaves the list empty and the text blank.
                List<ValueModel> valueModelList = new ArrayList<>();
                if (showData.get(showTag) != null) {
                    if (showData.get(showTag) instanceof Map) {
                        String jsonStr = GsonUtils.objectToString(showData.get(showTag));
                        ValueModel valueModel = GsonUtils.stringToObject(jsonStr, ValueModel.class);
                        valueModelList.add(valueModel);
                    }

                    if (showData.get(showTag) instanceof List) {
                        String jsonStr = GsonUtils.objectToString(showData.get(showTag));
                        valueModelList = GsonUtils.jsonToArrayList(jsonStr, ValueModel.class);
                    }

                    if (!Utils.listIsEmpty(valueModelList))
                        setSpannableColor(tv, valueModelList);
                }

            }

        }

        return root;
    }

    /**
     * Linear scan returning the first field whose element English name equals enName, or null if
     * none does; enName must not be null.
     */
    private FormShowFiled findShowFiledByEnName(String enName) {
        for (FormShowFiled field : showFieldList) {
            if (enName.equals(field.getElementEnName()))
                return field;
        }

        return null;
    }

    /**
     * Appends each non-null ValueModel's showValue as its own span run. Color and bgColor are
     * applied only when non-empty and must be strings Color.parseColor accepts. Entries are
     * separated by commas, e.g. three values "1", "2", "3" append as "1,2,3".
     */
    private void setSpannableColor(TextView tv, List<ValueModel> valueModelList) {
        for (int i = 0; i < valueModelList.size(); i++) {
            ValueModel valueModel = valueModelList.get(i);
            if (valueModel != null) {
                SpannableString spannableString = new SpannableString(valueModel.getShowValue());
                if (!Utils.stringIsEmpty(valueModel.getColor())) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(valueModel.getColor()));
                    spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (!Utils.stringIsEmpty(valueModel.getBgColor())) {
                    BackgroundColorSpan bgSpan = new BackgroundColorSpan(Color.parseColor(valueModel.getBgColor()));
                    spannableString.setSpan(bgSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                }
                // A bold value of "0" means bold and anything else means normal; getBold must not
                // return null.
                if (valueModel.getBold().equals("0")) {
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    spannableString.setSpan(styleSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                } else {
                    StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
                    spannableString.setSpan(styleSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                tv.append(spannableString);

                // A single value gets no comma, and in longer lists every element except the last
                // is followed by one.
                if (!(i == 0 && i == valueModelList.size() - 1)) {//不是同时第一和最后一个
                    if (i != valueModelList.size() - 1)
                        tv.append(",");
                }
            }

        }

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Holds the views found while building a group row: every tagged TextView in build order, plus
     * the first dimension's arrow (at most one entry).
     */
    public static class HeaderViewHolder {
        LinearLayout contentLayout;
        List<TextView> showTvList = new ArrayList<>();
        List<ImageView> dropIvList = new ArrayList<>();
    }

    public static class ViewHolder {
        LinearLayout contentLayout;
        LinearLayout contentRootLayout;
        List<TextView> showTvList = new ArrayList<>();
    }

}

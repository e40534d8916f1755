/*
 * Renders form records as list rows. Each record is a map from field names to values, and
 * showFieldList says which fields appear, in which half of a row, and with what color, size and
 * title. The first time a row view is inflated, getView builds its layout from showFieldList, tags
 * each TextView with its field name and keeps those TextViews in a ViewHolder. Later binds of a
 * reused view only look those tags up in the current record. Values are written as plain text, or,
 * for map and list values, as styled pieces through setSpannableColor. Taps on a row's content
 * area go to the OnItemClick listener with the row position.
 */
package com.calleto.androidcssrdp.adapter.activity.application;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.constant.MyApp;
import com.calleto.androidcssrdp.entity.Attachment;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.ValueModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;
import com.calleto.androidcssrdp.utils.xUtilsImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表单列表adapter
 */
public class FormListAdapter extends BaseAdapter {
    /**
     * Optional listener; while it is null, taps on the content area do nothing.
     */
    public OnItemClick onItemClick;
    private List<FormShowFiled> showFieldList = new ArrayList<>();
    private List<Map<String, Object>> showDataList = new ArrayList<>();
    private Context context;

    /**
     * Both lists are stored as given, not copied. showFields has to be set here because row
     * layouts are built from it when views are first inflated.
     */
    public FormListAdapter(Context context, List<FormShowFiled> showFields, List<Map<String, Object>> showDataList) {
        this.context = context;
        this.showFieldList = showFields;
        this.showDataList = showDataList;
    }

    public interface OnItemClick {
        void onItemContentClick(int position);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    /**
     * Only the reference is swapped and no observer is notified here, so the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setShowDataList(List<Map<String, Object>> showDataList) {
        this.showDataList = showDataList;
    }

    @Override
    public int getCount() {
        return showDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return showDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are identified only by their position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new view has its field layout built once, here. A recycled convertView keeps the
        // layout and TextView list it was first built with.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_activity_form_listview, null);
            holder.picIv = (ImageView) view.findViewById(R.id.pic_iv);
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            // Walks the fields in order, and each non-picture field adds one sub-layout with a
            // left and a right half. Example: [A at 0, B at 1, C at -1] gives a first sub-layout
            // with A on the left and B on the right, a second with both halves GONE for B, and a
            // third with C on the left.
            for (int i = 0; i < showFieldList.size(); i++) {
                FormShowFiled itemTag = showFieldList.get(i);
                // Type "25" marks a picture field. It adds no sub-layout; it only shows picIv and
                // stores the field name as picIv's tag, and with several such fields the last name
                // is kept.
                if (itemTag.getType().equals("25")) {//图片
                    holder.picIv.setVisibility(View.VISIBLE);
                    holder.picIv.setTag(itemTag.getElementEnName());
                } else {
                    View view1 = LayoutInflater.from(context).inflate(R.layout.item_activity_form_list_item, null, false);
                    holder.contentLayout.addView(view1);

                    LinearLayout leftLayout = (LinearLayout) view1.findViewById(R.id.left_layout);
                    TextView leftTv = (TextView) view1.findViewById(R.id.left_tv);
                    LinearLayout rightLayout = (LinearLayout) view1.findViewById(R.id.right_layout);
                    TextView rightTv = (TextView) view1.findViewById(R.id.right_tv);
                    // Both halves start GONE, so each branch below only opens what it uses. A
                    // position other than -1, 0 or 1 leaves the added sub-layout empty.
                    leftLayout.setVisibility(View.GONE);
                    rightLayout.setVisibility(View.GONE);
                    // Position -1 puts the field alone in the left half and never pairs it with a
                    // neighbour.
                    if (itemTag.getPosition() == -1) {
                        leftLayout.setVisibility(View.VISIBLE);
                        rightLayout.setVisibility(View.GONE);
                        if (!Utils.stringIsEmpty(itemTag .getDataColor())) {
                            // Color.parseColor throws IllegalArgumentException for a string it
                            // cannot read, so dataColor must be in a form it accepts, such as
                            // "#RRGGBB".
                            leftTv.setTextColor(Color.parseColor(itemTag .getDataColor()));
                        }
                        if (!Utils.stringIsEmpty(itemTag .getFontSize())) {
                            leftTv.setTextSize(Utils.stringToFloat(itemTag .getFontSize()));
                        }
                        leftTv.setTag(itemTag .getElementEnName());
                        holder.showTvList.add(leftTv);
                    } else if (itemTag.getPosition() == 0) {
                        leftLayout.setVisibility(View.VISIBLE);
                        if (!Utils.stringIsEmpty(itemTag .getDataColor())) {
                            leftTv.setTextColor(Color.parseColor(itemTag .getDataColor()));
                        }
                        if (!Utils.stringIsEmpty(itemTag .getFontSize())) {
                            leftTv.setTextSize(Utils.stringToFloat(itemTag .getFontSize()));
                        }
                        leftTv.setTag(itemTag .getElementEnName());
                        holder.showTvList.add(leftTv);
                        // If there is no following field, or it is not position 1, the right half
                        // is made INVISIBLE rather than GONE.
                        if((i + 1) < showFieldList.size()){
                            FormShowFiled rightFiled = showFieldList.get(i + 1);
                            if(rightFiled.getPosition() == 1){//有相邻的右侧控件,也放在布局内
                                rightLayout.setVisibility(View.VISIBLE);
                                if (!Utils.stringIsEmpty(rightFiled .getDataColor())) {
                                    rightTv.setTextColor(Color.parseColor(rightFiled .getDataColor()));
                                }
                                if (!Utils.stringIsEmpty(rightFiled .getFontSize())) {
                                    rightTv.setTextSize(Utils.stringToFloat(rightFiled .getFontSize()));
                                }
                                rightTv.setTag(rightFiled .getElementEnName());
                                holder.showTvList.add(rightTv);
                            }else{
                                rightLayout.setVisibility(View.INVISIBLE);//无法添加到布局内，但是占位
                            }
                        }else{
                            rightLayout.setVisibility(View.INVISIBLE);//无法添加到布局内，但是占位
                        }
                    } else if (itemTag.getPosition() == 1) {//右边
                        leftLayout.setVisibility(View.GONE);
                        FormShowFiled leftFiled = (i - 1) >= 0 ? showFieldList.get(i - 1) : null;//相邻的左侧控件
                        if (leftFiled != null && leftFiled.getPosition() == 0) {//相邻左侧控件已放置该控件
                            rightLayout.setVisibility(View.GONE);
                        } else {//单独放在右侧显示
                            rightLayout.setVisibility(View.VISIBLE);
                            if (!Utils.stringIsEmpty(itemTag .getDataColor())) {
                                rightTv.setTextColor(Color.parseColor(itemTag .getDataColor()));
                            }
                            if (!Utils.stringIsEmpty(itemTag .getFontSize())) {
                                rightTv.setTextSize(Utils.stringToFloat(itemTag .getFontSize()));
                            }
                            rightTv.setTag(itemTag .getElementEnName());
                            holder.showTvList.add(rightTv);
                        }
                    }
                }
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        LogUtil.i("aa", "position=" + position);
        // The record for this row; its keys are the field names stored as TextView tags.
        Map<String, Object> data = showDataList.get(position);

        // picIv's tag first holds the field name, then is rewritten as name + "_calleto_pic_tag_" +
        // position, and the split recovers the name when the view is reused. Example: "photo"
        // becomes "photo_calleto_pic_tag_3", and splitting gives back "photo".
        if (holder.picIv.getVisibility() == View.VISIBLE) {
            List<Attachment> picturesList = new ArrayList<>();
            String picName = (String) holder.picIv.getTag();
            if (picName.contains("_calleto_pic_tag_")) {
                String[] splits = picName.split("_calleto_pic_tag_");
                picName = splits[0];
            }
            // The picture value is serialized back to JSON and parsed as a list of Attachment.
            if (data.get(picName) != null) {
                picturesList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(data.get(picName)), Attachment.class);
            }
            holder.picIv.setTag(picName + "_calleto_pic_tag_" + position);
            // Only the first attachment's full path is displayed. A missing value or an empty list
            // falls back to icon_logo_err.
            if (!Utils.listIsEmpty(picturesList)) {
                xUtilsImageUtils.display(holder.picIv, picturesList.get(0).getFullFilePath(), 0, picName + "_calleto_pic_tag_" + position, MyApp.radius2);
            } else {
                holder.picIv.setImageResource(R.mipmap.icon_logo_err);
            }
        }
        // showTvList is in field order, so the values fill the sub-layouts in the same order the
        // fields were laid out.
        for (TextView tv : holder.showTvList) {
            String dataTvContent = "";
            // Cleared first, because a recycled TextView still holds the previous record's text.
            tv.setText("");
            String showFiledName = (String) tv.getTag();
            List<ValueModel> modelList = new ArrayList<>();
            // When the field is found and its isShowTitle is "0", elementCnName followed by a
            // full-width colon is written before the value.
            FormShowFiled showFiledEnName = findShowFiledByEnName(showFiledName);
            if (showFiledEnName != null) {//显示名称：数据
                String showName = showFiledEnName.getElementCnName() + "：";
                if (showFiledEnName.getIsShowTitle().equals("0")) {//显示字段名称
                    tv.setText(showName);
                }
            }
            // String and Double values are appended as text. A Map becomes one ValueModel and a
            // List becomes a list of ValueModel, both through a JSON round trip. Any other value
            // type, or null, leaves only the title.
            if (data.get(showFiledName) != null) {
                if (data.get(showFiledName) instanceof String || data.get(showFiledName) instanceof Double) {
                    dataTvContent += data.get(showFiledName);
                }
                if (data.get(showFiledName) instanceof Map) {
                    modelList.add(GsonUtils.stringToObject(GsonUtils.objectToString(data.get(showFiledName)), ValueModel.class));
                }
                if (data.get(showFiledName) instanceof List) {
                    modelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(data.get(showFiledName)), ValueModel.class);
                }
                // A non-empty model list is styled through setSpannableColor; otherwise the plain
                // text, which may be empty, follows the title.
                if (!Utils.listIsEmpty(modelList)) {
                    setSpannableColor(tv, modelList);
                } else {
                    tv.append(dataTvContent);
                }
            }
        }
        // The listener is set again on each bind, so a recycled row reports its current position
        // and not the one it was built for.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    onItemClick.onItemContentClick(position);
                }
            }
        });

        return view;
    }

    /**
     * Views built once per inflated row. showTvList holds only the TextViews that were made
     * visible, each tagged with its field name.
     */
    class ViewHolder {
        LinearLayout contentLayout;
        ImageView picIv;
        List<TextView> showTvList = new ArrayList<>();
    }

    /**
     * Linear search that returns the first field whose elementEnName equals the given name, or
     * null when none matches.
     */
    private FormShowFiled findShowFiledByEnName(String showFiledName) {
        for (int i = 0; i < showFieldList.size(); i++) {
            FormShowFiled filed = showFieldList.get(i);
            if (showFiledName.equals(filed.getElementEnName())) {
                return filed;
            }

        }
        return null;
    }



    /**
     * Appends each non-null ValueModel's showValue as its own styled piece. It gets a foreground
     * and a background color span when those are given, and is bold when bold is "0" and normal
     * otherwise.
     */
    private void setSpannableColor(TextView tv, List<ValueModel> modelList) {
        for (int w = 0; w < modelList.size(); w++) {
            ValueModel valueModel = modelList.get(w);
            if (valueModel != null) {
                SpannableString spannableColor = new SpannableString(valueModel.getShowValue());//以便给数据设置单独的显示样式
                if (!Utils.stringIsEmpty(valueModel.getColor())) {
                    spannableColor.setSpan(new ForegroundColorSpan(Color.parseColor(valueModel.getColor())), 0, spannableColor.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (!Utils.stringIsEmpty(valueModel.getBgColor())) {
                    spannableColor.setSpan(new BackgroundColorSpan(Color.parseColor(valueModel.getBgColor())), 0, spannableColor.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (valueModel.getBold().equals("0")) {
                    spannableColor.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                            spannableColor.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableColor.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0,
                            spannableColor.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                tv.append(spannableColor);
                // Commas go only between pieces: the values "a", "b", "c" give "a,b,c", and a
                // single value gets no comma. The check uses the list size, so a null entry is
                // skipped but still counts as an index.
                if (w == 0 && w == modelList.size() - 1) {
                } else if (w == modelList.size() - 1) {

                } else {

                    tv.append(",");
                }
            }
        }
    }
}

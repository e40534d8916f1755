/*
 * Shows each data record as a card. The record is a map keyed by field English name, and the card
 * gets one inflated two-column row per configured show-field. A field at position -1 fills a whole
 * row. A field at 0 takes the left half and pulls the next field into the right half if that one
 * is at 1. A field at 1 shows on the right by itself only when the field before it is not at 0.
 * Map values become one ValueModel and list values become several, each through a Gson round trip,
 * and they are drawn as styled spans joined by commas.
 */
package com.calleto.androidcssrdp.adapter.activity.application.formTabDetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.ValueModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabDataListAdapter extends RecyclerView.Adapter<TabDataListAdapter.ViewHolder> {

    private Context context;
    private List<FormShowFiled> showFieldList = new ArrayList<>();
    private List<Map<String, Object>> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public TabDataListAdapter(Context context, List<FormShowFiled> showFieldList, List<Map<String, Object>> dataList) {
        this.context = context;
        this.showFieldList = showFieldList;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Swaps both lists but does not notify the RecyclerView. The caller must trigger a refresh
     * afterwards.
     */
    public void setData(List<FormShowFiled> showFieldList, List<Map<String, Object>> dataList) {
        this.showFieldList = showFieldList;
        this.dataList = dataList;
    }

    /**
     * Empties a card's field rows before a rebind. It does nothing for a null or already empty
     * layout.
     */
    public void clearLayout(LinearLayout layout) {
        if (layout != null && layout.getChildCount() > 0)
            layout.removeAllViews();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.weight_home_data_chart_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //遍历动态数据
        clearLayout(holder.contentLayout);
        // dataList supplies the record for this card and showFieldList decides which keys are read
        // and in what order.
        Map<String, Object> stringObjectMap = dataList.get(position);
        for (int i = 0; i < showFieldList.size(); i++) {
            FormShowFiled tv = showFieldList.get(i);
            String title = tv.getElementCnName() + "：";
            List<ValueModel> valueModels = new ArrayList<>();
            // A Map value is re-serialized and parsed into a single ValueModel, and a List value
            // into several. Any other value, including null or a plain string, leaves the list
            // empty, so only the title shows.
            if (stringObjectMap.get(tv.getElementEnName()) instanceof Map) {
                ValueModel valueModel = GsonUtils.stringToObject(GsonUtils.objectToString(stringObjectMap.get(tv.getElementEnName())), ValueModel.class);
                valueModels.add(valueModel);
            }
            if (stringObjectMap.get(tv.getElementEnName()) instanceof List) {
                valueModels = GsonUtils.jsonToArrayList(GsonUtils.objectToString(stringObjectMap.get(tv.getElementEnName())), ValueModel.class);
            }

            // A row is inflated for every field, even a position-1 field that has already been
            // drawn by its left partner. That row gets both halves hidden and stays empty.
            // Inflating with a null parent means the root layout_ attributes in the XML are not
            // applied.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_activity_form_list_item, null, false);
            holder.contentLayout.addView(itemView);

            LinearLayout leftLayout = (LinearLayout) itemView.findViewById(R.id.left_layout);
            TextView leftTv = (TextView) itemView.findViewById(R.id.left_tv);
            LinearLayout rightLayout = (LinearLayout) itemView.findViewById(R.id.right_layout);
            TextView rightTv = (TextView) itemView.findViewById(R.id.right_tv);

            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            leftTv.setTextSize(13);
            rightTv.setTextSize(13);
            leftTv.setTextColor(context.getResources().getColor(R.color.c_666666));
            rightTv.setTextColor(context.getResources().getColor(R.color.c_666666));

            if (tv.getPosition() == -1) {
                //  position : -1 ,占一整行位置
                leftLayout.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.GONE);
                leftTv.setText("");
                // An isShowTitle of "0" shows the "name：" prefix. Otherwise the text starts empty
                // and holds only the values.
                if (tv.getIsShowTitle().equals("0")) {
                    leftTv.setText(title);
                }
                if (!Utils.listIsEmpty(valueModels)) {
                    setSpannableColor(leftTv, valueModels);
                }
            } else if (tv.getPosition() == 0) {
                leftLayout.setVisibility(View.VISIBLE);
                leftTv.setText("");
                if (tv.getIsShowTitle().equals("0")) {
                    leftTv.setText(title);
                }
                if (!Utils.listIsEmpty(valueModels)) {
                    setSpannableColor(leftTv, valueModels);
                }
                // Looks ahead to pair the next field into the right half. For positions [0, 1,
                // -1], row one shows field 0 and field 1, row two is empty, and row three shows
                // field 2 at full width.
                if ((i + 1) < showFieldList.size()) {
                    FormShowFiled tv1 = showFieldList.get(i + 1);
                    if (tv1.getPosition() == 1) {
                        rightLayout.setVisibility(View.VISIBLE);
                        String title1 = tv1.getElementCnName() + "：";
                        List<ValueModel> valueModels1 = new ArrayList<>();
                        if (stringObjectMap.get(tv1.getElementEnName()) != null) {
                            if (stringObjectMap.get(tv1.getElementEnName()) instanceof Map) {
                                ValueModel valueModel = GsonUtils.stringToObject(GsonUtils.objectToString(stringObjectMap.get(tv1.getElementEnName())), ValueModel.class);
                                valueModels1.add(valueModel);
                            }
                            if (stringObjectMap.get(tv1.getElementEnName()) instanceof List) {
                                valueModels1 = GsonUtils.jsonToArrayList(GsonUtils.objectToString(stringObjectMap.get(tv1.getElementEnName())), ValueModel.class);
                            }
                        }
                        rightTv.setText("");
                        if (tv1.getIsShowTitle().equals("0")) {
                            rightTv.setText(title1);
                        }
                        if (!Utils.listIsEmpty(valueModels1)) {
                            setSpannableColor(rightTv, valueModels1);
                        }
                    } else {
                        rightLayout.setVisibility(View.GONE);
                    }
                }

            } else if (tv.getPosition() == 1) {
                // A right-side field hides its left half. If the previous field was at 0, its
                // value has already been drawn, so the right half is hidden too.
                leftLayout.setVisibility(View.GONE);
                if ((i - 1) >= 0) {
                    FormShowFiled formShowFiled = showFieldList.get(i - 1);
                    if (formShowFiled.getPosition() == 0) {
                        rightLayout.setVisibility(View.GONE);
                    } else {
                        rightLayout.setVisibility(View.VISIBLE);
                        rightTv.setText("");
                        if (tv.getIsShowTitle().equals("0")) {
                            rightTv.setText(title);
                        }
                        if (!Utils.listIsEmpty(valueModels)) {
                            setSpannableColor(rightTv, valueModels);
                        }
                    }
                }
            }
        }

        // The click reports the position captured at bind time.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.contentLayout, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;

        ViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.content_layout);
        }
    }

    /**
     * Appends each non-null ValueModel's showValue to the text view's current text as one span.
     * The span gets a foreground and background colour when given, and is bold when bold is "0".
     * Values are separated by commas, so three values A, B, C give "A,B,C". Colour strings must be
     * parseable by Color.parseColor, which throws otherwise.
     */
    private void setSpannableColor(TextView tv, List<ValueModel> valueModels) {
        for (int j = 0; j < valueModels.size(); j++) {
            ValueModel valueModel = valueModels.get(j);
            if (valueModel != null) {
                SpannableString value = new SpannableString(valueModel.getShowValue());
                if (!Utils.stringIsEmpty(valueModel.getColor())) {
                    value.setSpan(new ForegroundColorSpan(Color.parseColor(valueModel.getColor())), 0, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (!Utils.stringIsEmpty(valueModel.getBgColor())) {
                    value.setSpan(new BackgroundColorSpan(Color.parseColor(valueModel.getBgColor())), 0, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (valueModel.getBold().equals("0")) {
                    value.setSpan(new StyleSpan(Typeface.BOLD), 0, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    value.setSpan(new StyleSpan(Typeface.NORMAL), 0, value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                tv.append(value);
                // A single value needs no separator. Otherwise a comma follows every index except
                // the last.
                if (j == 0 && j == valueModels.size() - 1) {
                } else if (j != valueModels.size() - 1) {
                    tv.append(",");
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

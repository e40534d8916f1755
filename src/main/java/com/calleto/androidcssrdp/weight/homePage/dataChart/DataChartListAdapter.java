/*
 * Binds a list of data rows, given as maps, to cards whose layout is built from a list of
 * FormShowFiled display rules. getView inflates one sub-row per rule the first time a card is
 * created and keeps the TextViews it fills in a ViewHolder. Each TextView is tagged with a field's
 * English name. On every bind, that tag is used both to find the rule (for its title) and to read
 * the field's value from the row map. Values are parsed into ValueModel objects and appended as
 * coloured spans, and a click on a card reports the row position through OnItemClick.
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.FormShowFiled;
import com.calleto.androidcssrdp.entity.ValueModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.LogUtil;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataChartListAdapter extends BaseAdapter {
    /**
     * Read only while a card's sub-rows are first built, so every recycled card keeps the layout
     * of the list passed to the constructor.
     */
    private List<FormShowFiled> showFieldList = new ArrayList<>();
    private List<Map<String, Object>> showDataList = new ArrayList<>();
    private Context context;
    public OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setShowDataList(List<Map<String, Object>> showDataList) {
        this.showDataList = showDataList;
    }

    public DataChartListAdapter(Context context, List<FormShowFiled> showFieldList, List<Map<String, Object>> showDataList) {
        this.context = context;
        this.showFieldList = showFieldList;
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
        ViewHolder mHolder;
        // Sub-rows are built once per new card view; recycled views reuse the holder and only have
        // their text reset below.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.weight_home_data_chart_item, null);
            mHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            // Position -1 takes a full row on the left, 0 takes the left cell, and 1 takes the
            // right cell. For the sequence -1,0,1,1 this gives a left-only row, a paired row and
            // an empty row, and the last field gets a right-only row.
            for (int i = 0; i < showFieldList.size(); i++) {
                FormShowFiled showFiledModel = showFieldList.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_activity_form_list_item, null, false);
                mHolder.contentLayout.addView(view);
                LinearLayout leftLayout = view.findViewById(R.id.left_layout);
                TextView leftTv = view.findViewById(R.id.left_tv);
                LinearLayout rightLayout = view.findViewById(R.id.right_layout);
                TextView rightTv = view.findViewById(R.id.right_tv);
                // Both halves start hidden, so a rule with any other position value still adds a
                // row view but shows nothing.
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                if (showFiledModel.getPosition() == -1) {
                    leftLayout.setVisibility(View.VISIBLE);
                    rightLayout.setVisibility(View.GONE);
                    if (!Utils.stringIsEmpty(showFiledModel.getDataColor())) {
                        leftTv.setTextColor(Color.parseColor(showFiledModel.getDataColor()));
                    }
                    if (!Utils.stringIsEmpty(showFiledModel.getFontSize())) {
                        leftTv.setTextSize(Utils.stringToFloat(showFiledModel.getFontSize()));
                    }
                    leftTv.setTag(showFiledModel.getElementEnName());
                    mHolder.showTvList.add(leftTv);
                } else if (showFiledModel.getPosition() == 0) {
                    leftLayout.setVisibility(View.VISIBLE);
                    if (!Utils.stringIsEmpty(showFiledModel.getDataColor())) {
                        leftTv.setTextColor(Color.parseColor(showFiledModel.getDataColor()));
                    }
                    if (!Utils.stringIsEmpty(showFiledModel.getFontSize())) {
                        leftTv.setTextSize(Utils.stringToFloat(showFiledModel.getFontSize()));
                    }
                    leftTv.setTag(showFiledModel.getElementEnName());
                    mHolder.showTvList.add(leftTv);
                    if ((i + 1) < showFieldList.size()) {
                        FormShowFiled showFiledModel1 = showFieldList.get(i + 1);
                        if (showFiledModel1.getPosition() == 1) {
                            rightLayout.setVisibility(View.VISIBLE);
                            if (!Utils.stringIsEmpty(showFiledModel1.getDataColor())) {
                                rightTv.setTextColor(Color.parseColor(showFiledModel1.getDataColor()));
                            }
                            if (!Utils.stringIsEmpty(showFiledModel1.getFontSize())) {
                                rightTv.setTextSize(Utils.stringToFloat(showFiledModel1.getFontSize()));
                            }
                            rightTv.setTag(showFiledModel1.getElementEnName());
                            mHolder.showTvList.add(rightTv);
                        } else {
                            rightLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        rightLayout.setVisibility(View.INVISIBLE);
                    }
                } else if (showFiledModel.getPosition() == 1) {
                    // A position-1 field at index 0 leaves both halves GONE and adds no TextView,
                    // because there is no earlier field to check.
                    leftLayout.setVisibility(View.GONE);
                    if ((i - 1) >= 0) {
                        FormShowFiled showFiledModel1 = showFieldList.get(i - 1);
                        if (showFiledModel1.getPosition() == 0) {
                            // The field was already placed in the previous row's right cell, so
                            // this row stays empty to avoid showing it twice.
                            rightLayout.setVisibility(View.GONE);
                        } else {
                            rightLayout.setVisibility(View.VISIBLE);
                            if (!Utils.stringIsEmpty(showFiledModel.getDataColor())) {
                                rightTv.setTextColor(Color.parseColor(showFiledModel.getDataColor()));
                            }
                            if (!Utils.stringIsEmpty(showFiledModel.getFontSize())) {
                                rightTv.setTextSize(Utils.stringToFloat(showFiledModel.getFontSize()));
                            }
                            rightTv.setTag(showFiledModel.getElementEnName());
                            mHolder.showTvList.add(rightTv);
                        }
                    }
                }
            }

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        LogUtil.i("aa", "position=" + (position));
        Map<String, Object> map = showDataList.get(position);
        // Only tagged TextViews are filled, in the order their rules appear in showFieldList.
        for (TextView textView : mHolder.showTvList) {
            // Clears text left over from the row this recycled view showed before.
            textView.setText("");
            String tag = (String) textView.getTag();
            FormShowFiled showFiledModel = findShowFiledByEnName(tag);
            if (showFiledModel != null) {
                String showTitle = showFiledModel.getElementCnName() + "：";
                // The title is written only when isShowTitle is "0"; the values are then appended
                // after the full-width colon, e.g. "Name：A,B".
                if (showFiledModel.getIsShowTitle().equals("0")) {
                    textView.setText(showTitle);
                }
            }
            List<ValueModel> valueModelList = new ArrayList<>();
            // A missing or null value leaves the view blank, or showing just its title.
            if (map.get(tag) != null) {
                // A single object value becomes a one-element list by round-tripping it through
                // JSON into ValueModel. A list value replaces the list entirely.
                if (map.get(tag) instanceof Map<?, ?>) {
                    ValueModel valueModel = GsonUtils.stringToObject(GsonUtils.objectToString(map.get(tag)), ValueModel.class);
                    valueModelList.add(valueModel);
                }
                if (map.get(tag) instanceof List<?>) {
                    valueModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(map.get(tag)), ValueModel.class);
                }
                if (!Utils.listIsEmpty(valueModelList)) {
                    setSpannableColor(textView, valueModelList);
                }
            }
        }

        // Set on every bind, so the listener reports the position this view currently shows rather
        // than the one it was created for.
        mHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataChartListAdapter.this.onItemClick != null) {
                    DataChartListAdapter.this.onItemClick.onItemContentClick(position);
                }
            }
        });


        return convertView;
    }

    /**
     * Returns the first rule whose English name matches, or null when none does, in which case no
     * title is written.
     */
    private FormShowFiled findShowFiledByEnName(String enName) {
        for (FormShowFiled showFiledModel : showFieldList) {
            if (enName.equals(showFiledModel.getElementEnName())) {
                return showFiledModel;
            }
        }
        return null;
    }

    /**
     * Appends each non-null value as its own span so colours and weight apply per value, joining
     * them with commas. Values [A, B, C] give "A,B,C".
     */
    private void setSpannableColor(TextView textView, List<ValueModel> valueModelList) {
        for (int i = 0; i < valueModelList.size(); i++) {
            ValueModel valueModel = valueModelList.get(i);
            if (valueModel != null) {
                SpannableString spannableString = new SpannableString(valueModel.getShowValue());
                if (!Utils.stringIsEmpty(valueModel.getColor())) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(valueModel.getColor())), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (!Utils.stringIsEmpty(valueModel.getBgColor())) {
                    spannableString.setSpan(new BackgroundColorSpan(Color.parseColor(valueModel.getBgColor())), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // A bold flag of "0" means bold; any other value is set to normal weight.
                if (valueModel.getBold().equals("0")) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                textView.append(spannableString);
                // Only the last value gets no comma after it; the first half of the condition is
                // already covered by the second.
                if ((i == 0 && i == (valueModelList.size() - 1)) || i == (valueModelList.size() - 1)) {
                } else {
                    textView.append(",");
                }
            }
        }
    }

    /**
     * Holds the sub-row TextViews built for one card, in the order getView created them, so later
     * binds skip the view lookups.
     */
    class ViewHolder {
        LinearLayout contentLayout;
        List<TextView> showTvList = new ArrayList<>();
    }

    /**
     * Implemented by the host to react to taps on a whole card, receiving the adapter position.
     */
    public interface OnItemClick {
        public void onItemContentClick(int position);
    }
}

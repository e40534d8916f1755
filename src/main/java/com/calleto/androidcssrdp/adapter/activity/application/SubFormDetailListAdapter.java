/*
 * Renders sub-form records, each as a numbered heading followed by one text line per visible
 * template field, with the value looked up by the field's English name. The records come from
 * setData and the template from setElementModelList. Both setters turn null into an empty list and
 * redraw, so they can be called in either order. getView rebuilds the field lines on every bind
 * from the current template. showValue turns each raw value (string, number, map or list) into
 * display text.
 */
package com.calleto.androidcssrdp.adapter.activity.application;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.ElementModel;
import com.calleto.androidcssrdp.entity.ValueModel;
import com.calleto.androidcssrdp.utils.GsonUtils;
import com.calleto.androidcssrdp.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of a sub-form inside a record's detail. Each row is one sub-form record (a map from field
 * English name to value) and shows one "label：value" line per field of the sub-form template.
 * <p>
 * A plain BaseAdapter rather than the BGA base: the records arrive as whatever maps Gson built
 * (LinkedTreeMap) or the caller cast to HashMap, so the element type stays Map.
 */
public class SubFormDetailListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Never null after setData. The caller's list is kept, not copied, so later changes to it show
     * after the next notifyDataSetChanged.
     */
    private List<? extends Map<String, Object>> dataList = new ArrayList<>();
    /**
     * The order of this list is the order of the lines inside every row.
     */
    private List<ElementModel> elementModelList = new ArrayList<>();

    public SubFormDetailListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The sub-form records; null shows no rows.
     */
    public void setData(List<? extends Map<String, Object>> dataList) {
        this.dataList = dataList == null ? new ArrayList<Map<String, Object>>() : dataList;
        notifyDataSetChanged();
    }

    /**
     * The fields of the sub-form (its template), in display order.
     */
    public void setElementModelList(List<ElementModel> elementModelList) {
        this.elementModelList = elementModelList == null ? new ArrayList<ElementModel>() : elementModelList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_form_detail_list, parent, false);
        }
        TextView indexTv = convertView.findViewById(R.id.index_tv);
        // Numbering is one-based: position 0 shows "第1行".
        indexTv.setText("第" + (position + 1) + "行");

        // A recycled row may have shown another record, so the field lines are rebuilt.
        LinearLayout contentLayout = convertView.findViewById(R.id.content_layout);
        contentLayout.removeAllViews();
        // A field missing from the record gets null from the map, so its line shows the label with
        // an empty value.
        Map<String, Object> record = dataList.get(position);
        // A field whose isAppVisible is null is treated as visible, the same as "0".
        for (ElementModel element : elementModelList) {
            // Fields hidden from the app ("0" = visible) are left out.
            if (element.getIsAppVisible() != null && !element.getIsAppVisible().equals("0")) {
                continue;
            }
            TextView lineTv = new TextView(context);
            lineTv.setTextColor(context.getResources().getColor(R.color.c_666666));
            lineTv.setText(element.getElementCnName() + "：" + showValue(element, record.get(element.getElementEnName())));
            contentLayout.addView(lineTv);
        }
        return convertView;
    }

    /**
     * Text of one value: strings and numbers as they are; a map is one ValueModel and a list is
     * several, joined with commas. Attachment and picture fields (types "10" and "25") show how
     * many files they hold.
     */
    private String showValue(ElementModel element, Object value) {
        if (value == null) {
            return "";
        }
        // Attachment types are checked before the value kinds, so a list of files shows as a count
        // rather than being joined as values. A list of 3 gives "3个附件", and a non-list value of
        // these types gives "".
        if ("10".equals(element.getType()) || "25".equals(element.getType())) {
            return value instanceof List ? ((List<?>) value).size() + "个附件" : "";
        }
        if (value instanceof String || value instanceof Number) {
            // A Number prints its own text, so a Double 5.0 shows "5.0".
            return String.valueOf(value);
        }
        // Maps and lists go through JSON into ValueModel, so only what ValueModel reads survives.
        // Any other kind of value, such as a Boolean, leaves this list empty and shows "".
        List<ValueModel> valueModelList = new ArrayList<>();
        if (value instanceof Map) {
            valueModelList.add(GsonUtils.stringToObject(GsonUtils.objectToString(value), ValueModel.class));
        } else if (value instanceof List) {
            valueModelList = GsonUtils.jsonToArrayList(GsonUtils.objectToString(value), ValueModel.class);
        }
        StringBuilder text = new StringBuilder();
        if (!Utils.listIsEmpty(valueModelList)) {
            for (ValueModel valueModel : valueModelList) {
                // Entries with a null or empty showValue are skipped without leaving a gap: A, "",
                // B gives "A,B".
                if (valueModel == null || Utils.stringIsEmpty(valueModel.getShowValue())) {
                    continue;
                }
                // The comma goes before every kept value except the first.
                if (text.length() > 0) {
                    text.append(",");
                }
                text.append(valueModel.getShowValue());
            }
        }
        return text.toString();
    }
}

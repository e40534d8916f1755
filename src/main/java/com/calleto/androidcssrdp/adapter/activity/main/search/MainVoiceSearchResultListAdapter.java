/*
 * Binds search hits to rows that show the display name and a type label derived from the hit's
 * model string. The click target is registered once per row view. fillData then sets both texts on
 * every bind and asks typeName for the label.
 */
package com.calleto.androidcssrdp.adapter.activity.main.search;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.CommonEntryEnum;
import com.calleto.androidcssrdp.entity.EsContentModel;

/**
 * Search results: the found item's name and what it opens (a report, a built-in function or a
 * form, the same split the search screens use to route a tap). A tap on
 * voice_search_result_content_layout goes to the item child click listener.
 */
public class MainVoiceSearchResultListAdapter extends BGAAdapterViewAdapter<EsContentModel> {

    public MainVoiceSearchResultListAdapter(Context context) {
        super(context, R.layout.item_activity_main_voice_search_result_list);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.voice_search_result_content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, EsContentModel model) {
        helper.setText(R.id.name_tv, model.getShowName() == null ? "" : model.getShowName());
        helper.setText(R.id.type_tv, typeName(model.getModel()));
    }

    /**
     * Checks in a fixed order: a model string that CommonEntryEnum knows by English name wins,
     * then the exact string "report"; anything else gets the form label. For example, "report"
     * gives 报表 and "abc" gives 表单.
     */
    private static String typeName(String model) {
        if (CommonEntryEnum.getByEnName(model) != null) {
            return "功能";
        }
        if ("report".equals(model)) {
            return "报表";
        }
        return "表单";
    }
}

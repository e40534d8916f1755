/*
 * Shows one suggested title per row in item_activity_main_voice_search_hint_list. The adapter
 * library calls setItemChildListener once when it creates a row view, to register the content
 * layout for child clicks. It calls fillData on every bind, including for reused views, to set the
 * title.
 */
package com.calleto.androidcssrdp.adapter.activity.main.search;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.entity.GlobalSearchModel;

/**
 * Search suggestions for the recognised words: one title per row. A tap on
 * voice_search_hint_content_layout goes to the item child click listener, which searches for it.
 */
public class MainVoiceSearchHintListAdapter extends BGAAdapterViewAdapter<GlobalSearchModel> {

    public MainVoiceSearchHintListAdapter(Context context) {
        super(context, R.layout.item_activity_main_voice_search_hint_list);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper) {
        helper.setItemChildClickListener(R.id.voice_search_hint_content_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, GlobalSearchModel model) {
        // A null title is shown as empty text, so a reused row never keeps the title of the
        // suggestion it showed before.
        helper.setText(R.id.title_tv, model.getTitle() == null ? "" : model.getTitle());
    }
}

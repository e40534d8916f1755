/*
 * Reuses the voice search result adapter unchanged for text search, so both screens show the same
 * row layout and report the same child taps.
 */
package com.calleto.androidcssrdp.adapter.activity.main.search;

import android.content.Context;

/**
 * Results of the text search: the same rows as the voice search results.
 */
public class MainSearchResultListAdapter extends MainVoiceSearchResultListAdapter {

    public MainSearchResultListAdapter(Context context) {
        super(context);
    }
}

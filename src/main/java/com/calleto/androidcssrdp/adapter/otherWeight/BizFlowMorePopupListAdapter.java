/*
 * Adds nothing to MorePopupListAdapter; the operation names go straight to its constructor, which
 * loads them as row data.
 */
package com.calleto.androidcssrdp.adapter.otherWeight;

import android.content.Context;

import java.util.List;

/**
 * Rows of the business-flow "more" popup: the same one-name rows as MorePopupListAdapter.
 */
public class BizFlowMorePopupListAdapter extends MorePopupListAdapter {

    public BizFlowMorePopupListAdapter(Context context, List<String> operationList) {
        super(context, operationList);
    }
}

/*
 * Shared setup for the delegation tests. It answers the application preview with a two-node tree
 * whose child carries the "delegateLink" bill id, logs in and opens the application tab. It then
 * taps the single visible tree entry and returns the delegation list once that list shows two
 * rows.
 */
package com.calleto.androidcssrdp.activity.me.flow;

import android.widget.GridView;
import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

/** Base of the delegation tests: the application tree's "delegateLink" entry opens the list. */
public abstract class FlowDelegateTest extends MainWindowTest {

    protected FlowDelegateListActivity openDelegateList() {
        backend.answer("applicationPreview", "{\"code\":\"1\",\"data\":{\"schemeCnName\":\"示例应用\",\"treeText\":["
                + "{\"F_ModuleId\":\"m1\",\"F_ParentId\":\"00\",\"F_FullName\":\"流程管理\"},"
                + "{\"F_ModuleId\":\"m11\",\"F_ParentId\":\"m1\",\"F_FullName\":\"流程委派\",\"F_BillId\":\"delegateLink\"}]}}");
        // The canned answer applies only while this method runs; the finally block clears it even
        // when a step fails, so later "applicationPreview" requests in the same test get no preset
        // answer.
        try {
            MainActivity main = logIn();
            tab(main, "应用");
            GridView tree = main.schemeTreeFragment.getView().findViewById(R.id.recyclerview);
            // Exactly one grid entry is expected from the two-node answer; the click below relies
            // on it sitting at position 0.
            idleUntil(() -> rows(tree) == 1);
            // performItemClick with a null view fires the grid's item click listener for position
            // 0 without needing a laid-out child.
            tree.performItemClick(null, 0, 0);
            FlowDelegateListActivity list = next(main, FlowDelegateListActivity.class);
            idleUntil(() -> rows(list.pileList) == 2);
            return list;
        } finally {
            backend.answer("applicationPreview", null);
        }
    }

    /** The list's row, as the list shows it. */
    protected static android.view.View row(ListView list, int position) {
        // Passing null as convertView makes the adapter inflate a new row, so the view reflects
        // the adapter's current data even when the list has laid out no children.
        return list.getAdapter().getView(position, null, list);
    }
}

/*
 * Opens the read-user list from the first post's read area in the boss-say list and checks both
 * tabs and the request behind each. The list must hold two posts before the click. The new screen
 * must have built its tab layout and user list before the tab captions and reader rows are read.
 * Selecting the second tab is expected to send a new "bossSayReadUser" request that carries the
 * same post id plus an isRead flag.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BossSayReadUserListActivityTest extends EntryTest {

    @Test
    public void readersAndNonReadersOfAPostAreListed() {
        BossSayListActivity list = Robolectric.buildActivity(BossSayListActivity.class).setup().get();
        ListView posts = list.findViewById(R.id.boss_say_lv);
        // Waiting for two rows means the post adapter is filled before row 0 is clicked; clicking
        // sooner would hit an empty adapter.
        idleUntil(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 2);
        clickRow(posts, 0, R.id.read_layout);
        BossSayReadUserListActivity activity = next(list, BossSayReadUserListActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        idleUntil(() -> tabs.getTabCount() == 2 && activity.findViewById(R.id.user_list) != null);
        // The counts in the captions, 2 and 1, match the two reader rows checked below and the one
        // non-reader.
        assertEquals("已读人员[2]", tabs.getTabAt(0).getText().toString());
        assertEquals("未读人员[1]", tabs.getTabAt(1).getText().toString());
        ListView readers = activity.findViewById(R.id.user_list);
        idleUntil(() -> readers.getAdapter() != null && readers.getAdapter().getCount() == 2);
        assertEquals("李四", rowText(readers, 0, R.id.name_tv));
        // Exact equality proves the first, read-users request carries only the post id and no
        // isRead field.
        assertEquals("{\"bossSayId\":\"b1\"}", backend.last("bossSayReadUser").params.get("jsonStr"));

        tabs.getTabAt(1).select();
        // The wait ends only when the latest request differs from the first by including isRead
        // "1"; the next check confirms the post id was kept.
        idleUntil(() -> backend.last("bossSayReadUser").params.get("jsonStr").contains("\"isRead\":\"1\""));
        assertTrue(backend.last("bossSayReadUser").params.get("jsonStr").contains("\"bossSayId\":\"b1\""));
    }
}

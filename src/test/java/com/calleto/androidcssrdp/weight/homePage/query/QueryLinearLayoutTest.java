/*
 * Picks a condition in the home query block and checks that the linked blocks reload with it. The
 * picker's data request names hbQuery. Choosing option 1 makes both the hbTarget and hbTable
 * requests carry dept d1, and the block then shows the chosen name.
 */
package com.calleto.androidcssrdp.weight.homePage.query;

import static org.junit.Assert.assertTrue;

import com.bigkoo.pickerview.OptionsPickerView;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class QueryLinearLayoutTest extends MainWindowTest {

    @Test
    public void pickingAConditionReloadsTheLinkedBlocks() {
        MainActivity main = openHome();
        QueryLinearLayout query = block(main, QueryLinearLayout.class);
        tap(text(query, "全部"));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OptionsPickerView);
        assertTrue(backend.last("homeDataConditionDataInit").params.get("jsonStr").contains("\"homeBlockId\":\"hbQuery\""));
        // 全部, 销售一部, 销售二部
        ((OptionsPickerView) ShadowDialog.getLatestDialog()).selectAndConfirm(1, 0);
        // Both blocks are polled in one condition because their reloads can arrive in either
        // order.
        idleUntil(() -> lastBlockRequest("hbTarget").contains("\"dept\":\"d1\"")
                && lastBlockRequest("hbTable").contains("\"dept\":\"d1\""));
        assertTrue(texts(query).contains("销售一部"));
    }
}

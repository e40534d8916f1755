/*
 * Checks the main search screen. A search by text sends the name to the backend, and each kind of
 * result opens its own screen: a report, a form's add screen with its save address, and a list.
 * Clearing the box brings back the history, which now holds the last term.
 */
package com.calleto.androidcssrdp.activity.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.activity.me.bossSay.BossSayListActivity;
import com.calleto.androidcssrdp.entity.FormMethod;

import org.junit.Test;

public class MainSearchActivityTest extends MainWindowTest {

    @Test
    public void searchByTextOpensTheResultAndKeepsHistory() {
        MainActivity main = openMain();
        main.findViewById(R.id.title_search_name_et).performClick();
        MainSearchActivity search = start(MainSearchActivity.class, nextStarted(main));
        View screen = search.getWindow().getDecorView();
        search.searchNameEt.setText("销售");
        // IME_ACTION_SEARCH acts like the keyboard's search key; the request is sent on this
        // action.
        search.searchNameEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> texts(screen).contains("客户登记"));
        // The homeSearch request must carry the typed text as its name.
        assertEquals("销售", backend.last("homeSearch").params.get("name"));

        tap(text(screen, "销售报表"));
        Intent report = nextStarted(search);
        assertEquals(FormReportActivity.class.getName(), className(report));
        assertEquals("rpt1", report.getStringExtra("formId"));
        tap(text(screen, "客户登记"));
        Intent add = nextStarted(search);
        assertEquals(FormAddActivity.class.getName(), className(add));
        assertEquals(backend.baseUrl() + "/private/saveCustomer", ((FormMethod) add.getSerializableExtra("formMethod")).getSaveURL());
        tap(text(screen, "老板说说"));
        assertEquals(BossSayListActivity.class.getName(), className(nextStarted(search)));

        search.searchNameEt.setText("");
        // The bar that texts adds after each view makes this an exact match on the history
        // heading.
        assertTrue(texts(screen).contains("最近搜索|"));
        // text throws when the history holds no exact entry, so this call is itself the check.
        text(search.findViewById(R.id.search_history_layout), "销售");
    }
}

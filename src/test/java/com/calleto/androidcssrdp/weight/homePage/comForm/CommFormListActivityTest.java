/*
 * Opens the full common-forms list from the home block's more link and checks its first page load,
 * opening a form, the edit button and search. Search is checked by counting homeCommFormList
 * requests before and after the editor action, so only a new load passes.
 */
package com.calleto.androidcssrdp.weight.homePage.comForm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Test;

public class CommFormListActivityTest extends MainWindowTest {

    @Test
    public void allCommonFormsSearchAndOpen() {
        MainActivity main = openHome();
        tap(more(block(main, ComFormLinearLayout.class)));
        CommFormListActivity forms = start(CommFormListActivity.class, nextStarted(main));
        View screen = forms.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("销售报表"));
        // The first load asks for page 1.
        assertEquals("1", backend.last("homeCommFormList").params.get("pageNo"));

        tap(text(screen, "客户登记"));
        Intent list = nextStarted(forms);
        assertEquals(FormListActivity.class.getName(), className(list));
        assertEquals("f1", list.getStringExtra("formId"));
        forms.rightIv.performClick();
        assertEquals(CommFormListEditActivity.class.getName(), className(nextStarted(forms)));

        EditText search = forms.findViewById(R.id.search_name_et);
        search.setText("客户");
        // The count is taken before the action so the wait ends only on the search's own request,
        // not the earlier page load; that request's jsonStr holds only the formCnName filter "客户".
        int loads = count("homeCommFormList");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> count("homeCommFormList") > loads);
        assertEquals("{\"formCnName\":\"客户\"}", backend.last("homeCommFormList").params.get("jsonStr"));
    }
}

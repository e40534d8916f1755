/*
 * Drags the first common form to the second place in the edit screen and saves, then checks the
 * saved order. The assertion passes only when rpt1 comes before f1 in the saved jsonStr, and it
 * prints that jsonStr when it fails.
 */
package com.calleto.androidcssrdp.weight.homePage.comForm;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Test;

public class CommFormListEditActivityTest extends MainWindowTest {

    @Test
    public void draggingReordersTheCommonFormsAndSaves() {
        MainActivity main = openHome();
        tap(more(block(main, ComFormLinearLayout.class)));
        CommFormListActivity forms = start(CommFormListActivity.class, nextStarted(main));
        forms.rightIv.performClick();
        CommFormListEditActivity edit = start(CommFormListEditActivity.class, nextStarted(forms));
        View screen = edit.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("销售报表"));

        drag(edit.findViewById(R.id.form_gv), 0, 1);
        edit.rightTv.performClick();
        // Waiting for isFinishing gives the save time to run before its request is read.
        idleUntil(edit::isFinishing);
        String saved = backend.last("homeCommFormSortSave").params.get("jsonStr");
        assertTrue(saved, saved.indexOf("rpt1") < saved.indexOf("f1"));
    }
}

/*
 * Checks the application tab after login. It covers the scheme preview request and the title, the
 * tree grid with its three items, the task entry, the screens each of these asks to start, and the
 * star icon that marks and unmarks the application as common use. The started Intents are only
 * inspected here, so none of the later screens run.
 */
package com.calleto.androidcssrdp.activity.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.formReport.FormReportActivity;
import com.calleto.androidcssrdp.activity.application.task.TaskManageActivity;
import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.entity.Group;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SchemeTreeFragmentTest extends LoggedInTest {

    @Test
    public void theApplicationTabShowsTheTreeAndOpensFormsAndReports() {
        MainActivity main = openApplicationTab();
        assertEquals("s1", backend.last("applicationPreview").params.get("schemeId"));
        assertEquals("示例应用", ((TextView) main.findViewById(R.id.title_name_tv)).getText().toString());
        GridView grid = main.schemeTreeFragment.getView().findViewById(R.id.recyclerview);
        assertEquals(3, grid.getCount());
        assertEquals("任务管理", ((TextView) main.schemeTreeFragment.getView().findViewById(R.id.task_tv)).getText().toString());

        // Position 0 starts the list of form "f1", and position 1 starts the report "r1".
        grid.performItemClick(null, 0, 0);
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(FormListActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("f1", form.getStringExtra("formId"));
        grid.performItemClick(null, 1, 1);
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(FormReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("r1", report.getStringExtra("formId"));
        main.schemeTreeFragment.getView().findViewById(R.id.task_layout).performClick();
        Intent tasks = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskManageActivity.class.getName(), tasks.getComponent().getClassName());
        // The task entry passes its whole group as a Serializable extra, holding the 7 tree models
        // from the data.
        assertEquals(7, ((Group) tasks.getSerializableExtra("taskGroup")).getTwoTreeModelList().size());
    }

    @Test
    public void theStarMarksTheApplicationAsCommonUseAndRemovesTheMark() {
        MainActivity main = openApplicationTab();
        main.findViewById(R.id.sort_iv).performClick();
        // Each star tap asks for confirmation; commUseFlag then follows the state, 1 after marking
        // and 0 after unmarking.
        clickInLatestDialog("确认");
        idleUntil(() -> "设置常用成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both requests send the same body, a list holding only the id of the shown scheme.
        assertEquals("{\"schemeIdList\":[\"s1\"]}", backend.last("applicationSetComUse").params.get("jsonStr"));
        assertEquals(1, main.schemeTreeFragment.commUseFlag);

        main.findViewById(R.id.sort_iv).performClick();
        clickInLatestDialog("确认");
        idleUntil(() -> "取消常用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"schemeIdList\":[\"s1\"]}", backend.last("applicationCancleComUse").params.get("jsonStr"));
        assertEquals(0, main.schemeTreeFragment.commUseFlag);
    }
}

package com.calleto.androidcssrdp.activity.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calleto.androidcssrdp.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FormDetailActivityTest extends LoggedInTest {

    /** Opens the row at the position of the form list "请假申请" and waits for its detail. */
    protected FormDetailActivity openLeaveDetail(int row) {
        FormListActivity list = new FormListActivityTest().openLeaveList();
        ListView rows = list.findViewById(R.id.show_list);
        rows.getAdapter().getView(row, null, rows).findViewById(R.id.content_layout).performClick();
        FormDetailActivity detail = startNext(list, FormDetailActivity.class);
        RecyclerView fields = detail.findViewById(R.id.detail_listview);
        idleUntil(() -> fields.getAdapter() != null && fields.getAdapter().getItemCount() > 0);
        return detail;
    }

    /** The texts of every row of the detail, each row's texts joined by a space. */
    protected static List<String> rowsOf(FormDetailActivity detail) {
        RecyclerView fields = detail.findViewById(R.id.detail_listview);
        fields.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        fields.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < fields.getChildCount(); i++) {
            rows.add(String.join(" ", textsOf(fields.getChildAt(i))).trim().replaceAll("\\s+", " "));
        }
        return rows;
    }

    @Test
    public void aRecordShowsItsFieldsSubFormRowsOpinionsAndComments() {
        FormDetailActivity detail = openLeaveDetail(0);
        assertEquals("d1", jsonStr("private/leaveDetail").get("dataId").getAsString());
        assertEquals("f1", jsonStr("private/leaveDetail").get("formId").getAsString());
        assertEquals("请假申请", ((TextView) detail.findViewById(R.id.title_name_tv)).getText().toString());
        List<String> rows = rowsOf(detail);
        assertEquals("标题 年假三天", rows.get(0));
        assertEquals("事由 回家探亲", rows.get(1));
        assertEquals("行程", rows.get(3));
        assertEquals("城市： 上海", rows.get(4));
        assertEquals("城市： 杭州", rows.get(5));
        assertEquals("审批意见及评论", rows.get(6));
        assertEquals(7, rows.size());

        ((RecyclerView) detail.findViewById(R.id.detail_listview)).getChildAt(6).findViewById(R.id.title_layout).performClick();
        rows = rowsOf(detail);
        assertEquals(9, rows.size());
        assertTrue(rows.get(7), rows.get(7).contains("部门审批") && rows.get(7).contains("同意请假"));
        assertTrue(rows.get(8), rows.get(8).contains("王五") && rows.get(8).contains("注意工作交接"));
    }
}

/*
 * Drives the flow screen of record d1 by tapping its node rows: a finished node opens a read-only
 * view of the flow's records, and an open node opens either a new-record form tied to the flow or
 * a list filtered to it. Each test opens the flow, taps a row's name or its more area, takes the
 * started intent through started, and checks its extras and the JSON sent to the server.
 */
package com.calleto.androidcssrdp.activity.application.bizFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormAddActivity;
import com.calleto.androidcssrdp.activity.application.FormListActivity;
import com.calleto.androidcssrdp.entity.FormMethod;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class BizFlowFormDetailActivityTest extends BizFlowTest {

    @Test
    public void aFinishedNodeShowsTheRecordsOfTheFlow() {
        BizFlowActivity flow = openFlow();
        node(flow, "请假申请").findViewById(R.id.node_name_layout).performClick();
        Intent intent = started(flow, BizFlowFormDetailActivity.class);
        // The formIdList extra is a serializable list; its toString is compared, so both order and
        // exact ids count.
        assertEquals("[f1]", intent.getSerializableExtra("formIdList").toString());
        BizFlowFormDetailActivity detail = Robolectric.buildActivity(BizFlowFormDetailActivity.class, intent).setup().get();
        idleUntil(() -> "请假申请".equals(detail.titleBarNameTv.getText().toString()));
        assertEquals("d1", jsonStr("private/bizFlowLeaveDetail").get("dataId").getAsString());
        idleUntil(() -> textsOf(detail.findViewById(R.id.pager)).contains("年假三天"));
    }

    @Test
    public void anOpenNodeAddsARecordLinkedToTheFlowAndListsItsRecords() {
        BizFlowActivity flow = openFlow();
        node(flow, "销假登记").findViewById(R.id.node_name_layout).performClick();
        Intent add = started(flow, FormAddActivity.class);
        assertEquals("{\"leaveNo\":{\"nodeSetId\":\"ns1\",\"selectValued\":[\"d1\"]}}", jsonStr("bizFlowTraceLinkInfo").get("linkMap").toString());
        assertEquals("f2", add.getStringExtra("formId"));
        assertTrue(((FormMethod) add.getSerializableExtra("formMethod")).getSaveURL().endsWith("/private/bizFlowBackSave"));
        assertEquals("年假三天", ((Map<?, ?>) ((Map<?, ?>) add.getSerializableExtra("linkMap")).get("leaveNo")).get("showName"));

        node(flow, "销假登记").findViewById(R.id.more_layout).performClick();
        chooseInPopup(R.id.lv_pop, "查询");
        Intent list = started(flow, FormListActivity.class);
        assertEquals("f2", list.getStringExtra("formId"));
        // The add form got the link as a map carrying a showName, while the list gets the same
        // leaveNo key mapped to a plain list of record ids.
        assertEquals("[d1]", ((List<?>) ((Map<?, ?>) list.getSerializableExtra("linkMap")).get("leaveNo")).toString());
    }
}

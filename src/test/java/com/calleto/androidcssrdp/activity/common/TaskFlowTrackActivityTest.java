/*
 * Drives the flow-chart screen through its two-page load. A test page loads first, and when it
 * finishes the screen injects the task and the session as flowData by script. Only the script's
 * callback makes it load the flow page itself. The wait dialog stays open from the start until
 * that second page finishes.
 */
package com.calleto.androidcssrdp.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.application.FormDetailActivity;
import com.calleto.androidcssrdp.activity.application.task.MyTaskListActivity;
import com.calleto.androidcssrdp.activity.application.task.TaskCentreTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class TaskFlowTrackActivityTest extends TaskCentreTest {

    @Test
    public void theFlowPageGetsTheTaskAndTheSessionThenOpens() {
        FormDetailActivity form = openTaskForm(0, MyTaskListActivity.class);
        chooseMore(form, "查看流程图");
        TaskFlowTrackActivity track = openNext(form, TaskFlowTrackActivity.class);
        WebView web = track.findViewById(R.id.flow_track_webview);
        ShadowWebView page = shadowOf(web);
        assertEquals(backend.baseUrl() + "/flowTractWebTest", page.getLastLoadedUrl());
        // The dialog opens with the first load and must still show while only the test page is
        // loading.
        assertTrue(track.netDialog.isShowing());

        // Robolectric does not fire page callbacks by itself, so onPageFinished is called by hand
        // to trigger the script injection.
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        String script = page.getLastEvaluatedJavascript();
        // The JSON sits between the literal 'flowData',' prefix, which is 12 characters long, and
        // the last ') of the call.
        String json = script.substring(script.indexOf("'flowData','") + 12, script.lastIndexOf("')"));
        JsonObject flowData = JsonParser.parseString(json).getAsJsonObject();
        assertEquals("t1", flowData.get("taskApplyId").getAsString());
        assertEquals("zhangsan", flowData.get("loginName").getAsString());
        assertEquals(backend.issuedToken(), flowData.get("token").getAsString());
        // Answering the script callback is what moves the screen on to the flow page.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        assertEquals(backend.baseUrl() + "/flowTractWeb", page.getLastLoadedUrl());
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        // The dialog closes only when the second page finishes.
        assertFalse(track.netDialog.isShowing());
    }
}

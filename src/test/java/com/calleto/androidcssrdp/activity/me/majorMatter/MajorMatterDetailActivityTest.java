/*
 * Tests the major matter detail screen opened from the first row of the list. openFirst waits for
 * the list and then for the detail title, so every test starts from loaded detail data; more picks
 * an entry by its text from the detail's overflow popup. The tests cover progress, child matter
 * check-offs, remarks, the public switch and a two-step archive; editing and copying through
 * MajorMatterAddActivity; and the group chat button, which depends on the IM permission field of
 * the shared current user in Constant.
 */
package com.calleto.androidcssrdp.activity.me.majorMatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.otherWeight.FlowLayout;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MajorMatterDetailActivityTest extends EntryTest {

    private MajorMatterDetailActivity openFirst() {
        MajorMatterListActivity list = Robolectric.buildActivity(MajorMatterListActivity.class).setup().get();
        // The list view may be missing until its content is inflated, so the wait checks both the
        // view and its adapter before row 0 is clicked.
        idleUntil(() -> list.findViewById(R.id.major_matter_lv) != null
                && ((ListView) list.findViewById(R.id.major_matter_lv)).getAdapter() != null);
        clickRow(list.findViewById(R.id.major_matter_lv), 0, R.id.content_layout);
        MajorMatterDetailActivity detail = next(list, MajorMatterDetailActivity.class);
        // The title text is the sign that the detail request has been answered; fields read
        // earlier would still be empty.
        idleUntil(() -> "新厂区建设".equals(((TextView) detail.findViewById(R.id.title_tv)).getText().toString()));
        return detail;
    }

    private static void more(MajorMatterDetailActivity detail, String item) {
        detail.rightFilterIv.performClick();
        // The overflow entries are in the latest popup window, reached through the application
        // shadow rather than the activity.
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Matching uses equals on the adapter item, so items must be the plain strings shown;
            // if no item matches, the error names the text asked for.
            if (item.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    @Test
    public void matterIsFollowedUpAndArchived() {
        MajorMatterDetailActivity detail = openFirst();
        // The detail request carries the id of the first list row.
        assertEquals("mm1", backend.last("majorMatterDetail").params.get("majorMatterId"));
        assertEquals("张三", ((TextView) detail.findViewById(R.id.leader_tv)).getText().toString());
        assertEquals(2, ((FlowLayout) detail.findViewById(R.id.partake_person_layout)).getChildCount());
        // The count reads 1/2; consistent with it, clicking row 0's check below reopens a child
        // and row 1's check finishes one.
        assertEquals("子任务：1/2", ((TextView) detail.findViewById(R.id.child_matter_count_tv)).getText().toString());
        assertEquals("40%", ((TextView) detail.findViewById(R.id.complete_seekbar_value_tv)).getText().toString());

        SeekBar progress = detail.findViewById(R.id.complete_seekbar);
        progress.setProgress(60);
        // setProgress alone sends nothing; the update is sent from onStopTrackingTouch, so the
        // test calls it directly after setting 60.
        detail.onStopTrackingTouch(progress);
        idleUntil(() -> "进度已更新".equals(ShadowToast.getTextOfLatestToast()));
        // taskCompletion is sent as the bare number 60, not as a string.
        assertTrue(backend.last("majorMatterUpdateComplete").params.get("jsonStr").contains("\"taskCompletion\":60"));

        ListView children = detail.findViewById(R.id.child_matter_lv);
        clickRow(children, 0, R.id.check_iv);
        idleUntil(() -> "子任务已重新打开".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("c1", backend.last("majorMatterChildNoFinish").params.get("childMatterId"));
        clickRow(children, 1, R.id.check_iv);
        idleUntil(() -> "子任务已完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("c2", backend.last("majorMatterChildFinish").params.get("childMatterId"));

        ((EditText) detail.findViewById(R.id.remark_et)).setText("设备已到场");
        detail.findViewById(R.id.send_tv).performClick();
        idleUntil(() -> "备注已发布".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.last("majorMatterRemark").params.get("jsonStr").contains("\"textArea\":\"设备已到场\""));

        ((Switch) detail.findViewById(R.id.is_public_switch)).setChecked(true);
        idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.last("majorMatterPublic").params.get("jsonStr").contains("\"type\":\"0\""));

        more(detail, "归档");
        // The first confirm only starts "majorMatterFileCheck"; its answer brings a second dialog
        // naming one unfinished child, and the archive happens only after the second confirm.
        clickInLatestDialog("确认");
        idleUntil(() -> backend.last("majorMatterFileCheck") != null);
        idleUntil(() -> findDialogText("还有1个子任务未完成，是否确定归档?"));
        clickInLatestDialog("确认");
        idleUntil(detail::isFinishing);
        assertEquals("mm1", backend.last("majorMatterFile").params.get("majorMatterId"));
        // Archiving finishes the detail and sets the static refresh flag.
        assertTrue(Constant.majorMatterRefreshFlag);
    }

    @Test
    public void matterIsEditedAndCopied() {
        MajorMatterDetailActivity detail = openFirst();
        // Editing reuses MajorMatterAddActivity, titled "修改", and fills it from the detail data
        // before the title is changed.
        more(detail, "修改");
        MajorMatterAddActivity edit = next(detail, MajorMatterAddActivity.class);
        EditText title = edit.findViewById(R.id.value_et);
        idleUntil(() -> "新厂区建设".equals(title.getText().toString()));
        assertEquals("修改", edit.titleBarNameTv.getText().toString());
        title.setText("新厂区建设（一期）");
        edit.rightTv.performClick();
        idleUntil(edit::isFinishing);
        String jsonStr = backend.last("majorMatterUpdate").params.get("jsonStr");
        // The update keeps the matter id, participants, child id and progress 40, and sends
        // isSendRemind "0", where the new-matter save in the add test sends "1".
        for (String part : new String[]{"\"majorMatterId\":\"mm1\"", "\"title\":\"新厂区建设（一期）\"", "\"parTaskePersonList\":[\"u2\",\"u3\"]",
                "\"childMatterId\":\"c1\"", "\"isSendRemind\":\"0\"", "\"taskCompletion\":40"}) {
            assertTrue(jsonStr, jsonStr.contains(part));
        }
        // A successful edit also finishes the detail screen, so a new openFirst is needed for the
        // copy.
        assertTrue(detail.isFinishing());

        MajorMatterDetailActivity again = openFirst();
        more(again, "复制");
        MajorMatterAddActivity copy = next(again, MajorMatterAddActivity.class);
        idleUntil(() -> "新厂区建设".equals(((EditText) copy.findViewById(R.id.value_et)).getText().toString()));
        // Copying fills the add screen from "majorMatterCopyInit" and saves through
        // "majorMatterSave", as a new matter rather than an update.
        assertEquals("mm1", backend.last("majorMatterCopyInit").params.get("majorMatterId"));
        copy.rightTv.performClick();
        idleUntil(copy::isFinishing);
        assertTrue(backend.last("majorMatterSave").params.get("jsonStr").contains("\"title\":\"新厂区建设\""));
    }

    @Test
    public void groupChatOpensForAnAdvancedCompanyOnly() {
        MajorMatterDetailActivity detail = openFirst();
        // The chat button must be visible before the permission cases are tried.
        assertEquals(View.VISIBLE, detail.rightSortIv.getVisibility());
        // Constant.curUser is shared, so this value stays in force for the rest of the test;
        // isImPermission "1" is the case that shows the upgrade dialog instead of opening a chat.
        Constant.curUser.setIsImPermission("1");
        detail.rightSortIv.performClick();
        assertTrue(findDialogText("该功能为高级版功能，请升级后使用"));
        clickInLatestDialog("我知道了");

        // With isImPermission "0" the click goes on to create the group.
        Constant.curUser.setIsImPermission("0");
        detail.rightSortIv.performClick();
        // Success shows as a started team session named after the matter id, once
        // "majorMatterCreatImGroup" has been sent.
        idleUntil(() -> NimUIKit.getStartedTeamSessions().contains("team_mm1"));
        assertEquals("mm1", backend.last("majorMatterCreatImGroup").params.get("majorMatterId"));
    }
}

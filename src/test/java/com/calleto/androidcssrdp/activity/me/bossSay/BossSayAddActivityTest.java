/*
 * Tests publishing a text post from the plus menu. The menu entry must resolve to the add screen.
 * Publishing with nothing entered is refused, and switching to text input shows the text field.
 * Publishing then sends only the content and opens the poster screen carrying that text.
 */
package com.calleto.androidcssrdp.activity.me.bossSay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.me.EntryTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BossSayAddActivityTest extends EntryTest {

    @Test
    public void plusMenuPublishesATextPostAndOpensItsPoster() {
        // plusEntry gives the intent that the plus menu's entry for this module and action would
        // start.
        Intent intent = plusEntry("bossSay", "add", "老板说说");
        assertEquals(BossSayAddActivity.class.getName(), intent.getComponent().getClassName());
        BossSayAddActivity activity = Robolectric.buildActivity(BossSayAddActivity.class, intent).setup().get();
        activity.rightTv.performClick();
        assertEquals("请录入或输入内容", ShadowToast.getTextOfLatestToast());

        // Input starts in another mode. The switch icon brings up the text field, and the text is
        // only read from there.
        activity.findViewById(R.id.switch_text_iv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_layout).getVisibility());
        ((EditText) activity.findViewById(R.id.content_et)).setText("下周一召开年中总结会");
        activity.rightTv.performClick();
        idleUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
        // The request body must hold the content field and nothing else.
        assertEquals("{\"content\":\"下周一召开年中总结会\"}", backend.last("bossSaySave").params.get("jsonStr"));
        BossSayPosterActivity poster = next(activity, BossSayPosterActivity.class);
        assertEquals("下周一召开年中总结会", poster.getIntent().getStringExtra("contentStr"));
    }
}

package com.calleto.androidcssrdp.activity.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calleto.androidcssrdp.activity.me.AboutMeFragment;
import com.calleto.androidcssrdp.activity.me.messageRemind.MessageRemindAcceptDetailActivity;

import org.junit.Test;

public class MainActivityTest extends MainWindowTest {

    @Test
    public void aPushedMessageOpensOnTheMeTab() {
        MainActivity main = start(MainActivity.class, login().putExtra("jpushMessageId", "pm1"));
        Intent detail = nextStarted(main);
        assertEquals(MessageRemindAcceptDetailActivity.class.getName(), className(detail));
        assertEquals("pm1", detail.getStringExtra("jpushMessageId"));
        assertEquals(AboutMeFragment.class, main.curFragment.getClass());
    }
}

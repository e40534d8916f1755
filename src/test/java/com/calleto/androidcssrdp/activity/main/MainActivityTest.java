/*
 * Robolectric tests that drive MainActivity after a login done through helpers inherited from
 * MainWindowTest. The first three tests check that tapping a bottom tab swaps curFragment, sends
 * that tab's backend request and keeps the tab buttons selected to match, including when gotoMyApp
 * or gotoHomePage is called directly. The others check that back asks before closing, that a
 * changed stored preference ends in a return to LoginActivity with a toast, and that a pushed
 * notification reopens MainActivity on the "我的" tab before it starts the message detail screen.
 */
package com.calleto.androidcssrdp.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.calleto.androidcssrdp.activity.me.messageRemind.MessageRemindAcceptDetailActivity;
import com.calleto.androidcssrdp.activity.sys.LoginActivity;
import com.calleto.androidcssrdp.constant.Constant;
import com.calleto.androidcssrdp.constant.MyApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

public class MainActivityTest extends MainWindowTest {

    @Test
    public void theFourTabsOfTheLoginAnswerEachOpen() {
        // The mark is taken before logging in so that sentAfter can find the homeInit request made
        // while the main screen starts up; here it should carry the home form id "h1".
        int mark = mark();
        MainActivity main = logIn();
        assertEquals("首页", main.oneTv.getText().toString());
        assertEquals("我的", main.fourTv.getText().toString());
        assertSame(main.homePageFragment, main.curFragment);
        assertEquals("h1", sentAfter(mark, "homeInit").params.get("homeFormId"));

        tab(main, "应用");
        assertSame(main.schemeTreeFragment, main.curFragment);
        // The same mark is reused, so this finds the applicationPreview request sent when the "应用"
        // tab is first shown.
        assertEquals("s1", sentAfter(mark, "applicationPreview").params.get("schemeId"));

        tab(main, "通讯录");
        assertSame(main.addressBookFragment, main.curFragment);
        tab(main, "我的");
        assertSame(main.aboutMeFragment, main.curFragment);
        assertTrue(main.aboutMeFragment.isVisible());
        assertFalse(main.homePageFragment.isVisible());
        // On the "我的" tab the title bar is hidden, and only the selected fragment stays visible.
        assertEquals(View.GONE, main.titleBarLayout.getVisibility());
    }

    @Test
    public void aScheduleTabOfTheMenuHasNoPageAndLeavesTheShownOne() {
        Intent intent = login();
        // The fourth bottom entry, the one shown as "我的" in the first test, is switched to the
        // "schedule" model before the activity is built, so MainActivity reads the edited menu
        // during setup.
        Constant.curUser.getAppBottomList().get(3).setModel("schedule");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        tab(main, "我的");
        // A tab with that model has no fragment, so the tap leaves the home page as current and
        // still visible.
        assertSame(main.homePageFragment, main.curFragment);
        assertTrue(main.homePageFragment.isVisible());
    }

    @Test
    public void goingBackHomeFromAnotherScreenMarksTheHomeTab() {
        MainActivity main = logIn();
        tab(main, "通讯录");
        // Called while the address book tab is shown, gotoMyApp must move to the scheme tree and
        // deselect threeBtn as well as select twoBtn.
        main.gotoMyApp();
        assertSame(main.schemeTreeFragment, main.curFragment);
        assertTrue(main.twoBtn.isSelected());
        assertFalse(main.threeBtn.isSelected());
        main.gotoHomePage();
        assertSame(main.homePageFragment, main.curFragment);
        assertTrue(main.oneBtn.isSelected());
        assertFalse(main.twoBtn.isSelected());
    }

    @Test
    public void backAsksWhetherToLeave() {
        MainActivity main = logIn();
        // The back key goes straight to onKeyDown. The first dialog is cancelled and the activity
        // must keep running, and only the second, confirmed dialog finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.getWindow().getDecorView(), "取消");
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertTrue(main.isFinishing());
    }

    @Test
    public void aTokenErrorLeadsBackToTheLogin() {
        MainActivity main = logIn();
        // The clock starts again in every test; once per login is what the app allows.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // A different value is written to the shared preferences before the next tab request,
        // which the test expects to end in the token-error path.
        MyApp.sharePreference.storageSharedPreferences("another");
        tab(main, "应用");
        // The request runs off the main thread, so the test idles until the activity has finished
        // itself.
        idleUntil(() -> main.isFinishing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the login screen replace the whole task, leaving nothing
        // to go back to.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aPushedMessageOpensOnTheMeTab() {
        login();
        Application app = RuntimeEnvironment.getApplication();
        // The notification extras carry only messageId "m1", and the activity it leads to is
        // started from the application context.
        JPushInterface.openNotification(app, "{\"messageId\":\"m1\"}");
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        MainActivity main = start(MainActivity.class, opened);
        // MainActivity started from that intent must start the detail screen itself and switch to
        // the "我的" tab.
        Intent detail = nextStarted(main);
        assertEquals(MessageRemindAcceptDetailActivity.class.getName(), className(detail));
        assertSame(main.aboutMeFragment, main.curFragment);
        // The mark comes after MainActivity so that sentAfter returns the detail screen's own
        // request, carrying "m1".
        int mark = mark();
        MessageRemindAcceptDetailActivity message = start(MessageRemindAcceptDetailActivity.class, detail);
        assertEquals("m1", sentAfter(mark, "messageRemindAcceptDetail").params.get("messageId"));
        // "提交周报" is text from the backend's answer for m1, so its appearance proves the detail was
        // loaded and shown.
        idleUntil(() -> texts(message.getWindow().getDecorView()).contains("提交周报"));
    }
}

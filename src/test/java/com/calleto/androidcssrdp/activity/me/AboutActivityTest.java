/*
 * Opens the about screen from the me tab, checks its labels and follows its links to the privacy
 * and service screens. It then checks that five logo taps within three seconds of uptime clear the
 * cache directory. A file created in getCacheDir shows whether clearing ran: it must survive a
 * burst broken by a four-second gap and vanish after an unbroken one.
 */
package com.calleto.androidcssrdp.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calleto.androidcssrdp.R;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;
import com.calleto.androidcssrdp.activity.sys.PrivacyActivity;
import com.calleto.androidcssrdp.activity.sys.ServiceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class AboutActivityTest extends MainWindowTest {

    @Test
    public void aboutOpensThePoliciesAndFiveQuickTapsOnTheLogoClearTheCache() throws Exception {
        AboutActivity about = fromMeTab("关于CSSRDP", AboutActivity.class);
        assertEquals("V1.0", about.versionTv.getText().toString());
        assertEquals("CSSRDP", about.logoNameTv.getText().toString());
        assertEquals("服务协议", about.serviceTv.getText().toString());
        assertEquals("隐私政策", about.privacyTv.getText().toString());
        about.privacyTv.performClick();
        assertEquals("隐私政策", ((TextView) next(about, PrivacyActivity.class).findViewById(R.id.title_name_tv)).getText().toString());
        about.serviceTv.performClick();
        assertEquals("服务协议", ((TextView) next(about, ServiceActivity.class).findViewById(R.id.title_name_tv)).getText().toString());

        File cached = new File(about.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        // A device has been up for a while; the taps count within three seconds of uptime.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // Four taps here, then a fifth four seconds later. That gap is more than three seconds, so
        // no clearing toast shows and the file stays.
        for (int i = 0; i < 4; i++) {
            about.logoIv.performClick();
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        about.logoIv.performClick();
        assertFalse("正在清除缓存，请耐心等待！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cached.exists());
        // The tap after the gap plus these four make five taps within three seconds, which shows
        // the clearing toast and deletes the file.
        for (int i = 0; i < 4; i++) {
            about.logoIv.performClick();
        }
        assertEquals("正在清除缓存，请耐心等待！", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }
}

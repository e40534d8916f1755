/*
 * Follows a first app start from the agreement prompt on the splash screen to the login. The two
 * links in the agreement sentence open the service and privacy texts. Checking the box starts the
 * intro and closes the splash. A tap on the intro's last page opens the login. A second splash in
 * the same test skips the prompt and opens the login after a two-second pause, so the acceptance
 * must outlive the first activity.
 */
package com.calleto.androidcssrdp.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.calleto.androidcssrdp.AppTest;
import com.calleto.androidcssrdp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SplashScreenActivityTest extends AppTest {

    @Test
    public void firstStartAsksForTheAgreementThenTheIntroLeadsToLogin() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // On a first start the agreement box is visible and the splash waits for it instead of
        // moving on.
        assertEquals(View.VISIBLE, splash.chkLayout.getVisibility());

        // Both titles in the sentence open their text.
        Spanned sentence = (Spanned) splash.agreeTv.getText();
        // The spans come back in text order: the first opens the service terms, the second the
        // privacy text.
        ClickableSpan[] links = sentence.getSpans(0, sentence.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(splash.agreeTv);
        Intent service = shadowOf(splash).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), service.getComponent().getClassName());
        links[1].onClick(splash.agreeTv);
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        TextView privacyText = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get().findViewById(R.id.content_tv);
        // The privacy screen must actually load non-empty text, not just open.
        assertTrue(privacyText.getText().length() > 0);

        splash.agreeChk.setChecked(true);
        // Checking the box alone starts the intro, with no further button tap.
        Intent welcome = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The intro: a tap on the last page opens the login.
        WelcomeActivity intro = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        // Index 2 is the third page. The looper is idled so the pager lays out that page's view
        // before it is searched.
        intro.welcomeVp.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's child order does not follow page order, so every child with a click listener
        // is tapped rather than one picked by index.
        for (int i = 0; i < intro.welcomeVp.getChildCount(); i++) {
            if (intro.welcomeVp.getChildAt(i).hasOnClickListeners()) {
                intro.welcomeVp.getChildAt(i).performClick();
            }
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // The next start does not ask again and opens the login after the pause.
        SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The acceptance is remembered, so the agreement box is hidden on the next start.
        assertEquals(View.GONE, again.chkLayout.getVisibility());
        // The login opens only after the main looper advances by two seconds, so nothing is
        // started before that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}

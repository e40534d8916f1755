package com.calleto.androidcssrdp.activity.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calleto.androidcssrdp.activity.main.MainActivity;
import com.calleto.androidcssrdp.activity.main.MainWindowTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomePageFragmentTest extends MainWindowTest {

    @Test
    public void homeShowsEveryBlock() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = openMain();
        idleUntil(() -> backend.last("homeInit") != null);
        assertEquals("h1", backend.last("homeInit").params.get("homeFormId"));
        idleUntil(() -> texts(main.findViewById(android.R.id.content)).contains("128.5万"));
        String all = texts(main.findViewById(android.R.id.content));
        System.out.println(all);
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}

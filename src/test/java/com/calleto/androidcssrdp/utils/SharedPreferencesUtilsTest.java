package com.calleto.androidcssrdp.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void tokenAndUserInfoAreKeptApart() {
        Context context = RuntimeEnvironment.getApplication();
        new SharedPreferencesUtils(context).storageSharedPreferences("t-1");
        SharedPreferencesUtils.SharedPreferencesUserInfo(context, SharedPreferencesUtils.TOKEN, "other");
        assertEquals("t-1", new SharedPreferencesUtils(context).fetchSharedPreferences());
        assertEquals("other", SharedPreferencesUtils.getUserInfodSharedPreferencesUtils(context, SharedPreferencesUtils.TOKEN));
    }
}

// Stand-in for Umeng share's DingTalk entry (com.umeng.socialize.media.DingCallBack), not served here:
// the activity DingTalk returns to after a share; it has no answer to hand on here, so it closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

/*
 * Declares an empty subclass of the Umeng DingCallBack class, so all its behaviour is inherited.
 */
package com.calleto.androidcssrdp.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}

// Stand-in for the NetEase NIM UIKit's SessionCustomization (not served here): the buttons an app adds
// to the title bar of a chat window. The stand-in has no chat window; NimUIKit keeps the team chats'
// customization, and a test taps a button with its onClick as the window would.
package com.netease.nim.uikit.api.model.session;

import android.content.Context;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    /** The title-bar buttons, in order. */
    public ArrayList<OptionsButton> buttons;

    public abstract static class OptionsButton implements Serializable {
        public int iconId;

        /** The chat window calls this with the session id (the team id of a team chat). */
        public abstract void onClick(Context context, View view, String sessionId);
    }
}

/*
 * One message of a feedback conversation: its id, its text, the isSelf and isAnswer flags, and its
 * grants. The two flags are strings, so compare them as text.
 */
package com.calleto.androidcssrdp.entity;

import java.io.Serializable;

/**
 * One message of a feedback conversation.
 */
public class MessageDeatilModel implements Serializable {
    public String adviceMessageId;
    public String message;
    public String isSelf;
    public String isAnswer;
    public AccessModel accessModel;

    public String getAdviceMessageId() {
        return adviceMessageId;
    }

    public String getMessage() {
        return message;
    }

    public String getIsSelf() {
        return isSelf;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public AccessModel getAccessModel() {
        return accessModel;
    }
}

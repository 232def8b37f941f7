// Stand-in for the Xiaomi push SDK message (com.xiaomi.mipush.sdk.MiPushMessage): the fields the app reads.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String messageId;
    private String topic;
    private String alias;
    private String userAccount;
    private String content;

    public String getMessageId() {
        return messageId;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getContent() {
        return content;
    }
}

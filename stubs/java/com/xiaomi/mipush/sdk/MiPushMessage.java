// Stand-in for the Xiaomi push client SDK (com.xiaomi.mipush.sdk): a push message, read from the
// extras of the broadcast that delivered it.
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

/**
 * Push message with the fields taken from the delivering Intent's extras: "content", "title",
 * "description", "topic", "alias", "user_account", "category" and "notified" (true for a
 * notification message, false for a pass-through one).
 */
public class MiPushMessage {
    private final String content;
    private final String title;
    private final String description;
    private final String topic;
    private final String alias;
    private final String userAccount;
    private final String category;
    private final boolean notified;

    MiPushMessage(Bundle extras) {
        content = extras.getString("content");
        title = extras.getString("title");
        description = extras.getString("description");
        topic = extras.getString("topic");
        alias = extras.getString("alias");
        userAccount = extras.getString("user_account");
        category = extras.getString("category");
        notified = extras.getBoolean("notified");
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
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

    public String getCategory() {
        return category;
    }

    public boolean isNotified() {
        return notified;
    }
}

// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMOptions holds the settings passed to
// EMClient.init: the app key (which also names the local message store), the message ordering and
// the push config.
package com.hyphenate.chat;

import com.hyphenate.push.EMPushConfig;

/** Settings for {@link EMClient#init}. */
public class EMOptions {

    private String appKey = "";
    private boolean sortMessageByServerTime = true;
    private EMPushConfig pushConfig;

    /** Sets the app key; the local message store is kept apart per app key. */
    public void setAppKey(String appKey) {
        this.appKey = appKey == null ? "" : appKey;
    }

    /** The app key ("" when none was set). */
    public String getAppKey() {
        return appKey;
    }

    /**
     * True (the default) orders conversation messages by their server time (msgTime); false by
     * their local time (localTime).
     */
    public boolean getSortMessageByServerTime() {
        return sortMessageByServerTime;
    }

    /** Chooses the ordering of conversation messages, see {@link #getSortMessageByServerTime()}. */
    public void setSortMessageByServerTime(boolean sortMessageByServerTime) {
        this.sortMessageByServerTime = sortMessageByServerTime;
    }

    /** The push config, or null when none was set. */
    public EMPushConfig getPushConfig() {
        return pushConfig;
    }

    /** Sets the push config (recorded only; the stand-in has no push service). */
    public void setPushConfig(EMPushConfig pushConfig) {
        this.pushConfig = pushConfig;
    }

    @Override
    public String toString() {
        return "EMOptions{appKey=" + appKey + ", sortMessageByServerTime=" + sortMessageByServerTime
                + ", pushConfig=" + pushConfig + "}";
    }
}

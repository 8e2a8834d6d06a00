// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMCmdMessageBody holds the action
// string of a command message (EMMessage.Type.CMD); the app puts JSON in it. Command messages are
// delivered to EMMessageListener.onCmdMessageReceived and never stored.
package com.hyphenate.chat;

/** The body of a command message. */
public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    /** A command body with the given action (null is kept as ""). */
    public EMCmdMessageBody(String action) {
        this.action = action == null ? "" : action;
    }

    /** The action string. */
    public String action() {
        return action;
    }

    @Override
    EMMessage.Type messageType() {
        return EMMessage.Type.CMD;
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}

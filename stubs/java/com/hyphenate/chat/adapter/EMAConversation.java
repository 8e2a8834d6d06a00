// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMAConversation is the low-level
// conversation type namespace; the app only reads its type constant. Note that these constants are
// a different enum from EMConversation.EMConversationType, so they never equal a conversation's
// type.
package com.hyphenate.chat.adapter;

/** Namespace of the low-level conversation type. */
public final class EMAConversation {

    private EMAConversation() {
    }

    /** Low-level conversation types. */
    public enum EMAConversationType {
        /** A one-to-one chat. */
        CHAT
    }
}

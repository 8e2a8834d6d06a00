// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMMessageBody is the base of the three
// body kinds the app uses: text (EMTextMessageBody), command (EMCmdMessageBody) and custom
// (EMCustomMessageBody).
package com.hyphenate.chat;

/** The content of an {@link EMMessage}. */
public abstract class EMMessageBody {

    EMMessageBody() {
    }

    /** The message type that carries this kind of body. */
    abstract EMMessage.Type messageType();
}

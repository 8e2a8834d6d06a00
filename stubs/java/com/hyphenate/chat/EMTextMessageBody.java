// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMTextMessageBody holds the text of a
// text message (EMMessage.Type.TXT).
package com.hyphenate.chat;

/** The body of a text message. */
public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    /** A body with the given text (null is kept as ""). */
    public EMTextMessageBody(String message) {
        this.message = message == null ? "" : message;
    }

    /** The text. */
    public String getMessage() {
        return message;
    }

    @Override
    EMMessage.Type messageType() {
        return EMMessage.Type.TXT;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}

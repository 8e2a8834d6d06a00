// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMCustomMessageBody is the body of a
// custom message (EMMessage.Type.CUSTOM): an event name plus string parameters.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

/** The body of a custom message: an event name and string parameters. */
public class EMCustomMessageBody extends EMMessageBody {

    private final String event;
    private final Map<String, String> params = new LinkedHashMap<>();

    /** A custom body for the given event (null is kept as ""), with no parameters. */
    public EMCustomMessageBody(String event) {
        this.event = event == null ? "" : event;
    }

    /** The event name. */
    public String event() {
        return event;
    }

    /**
     * The parameters, in insertion order. The returned map is the body's own: changes to it change
     * the body. Values may be null.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /** Replaces all parameters with a copy of the given map (null clears them). */
    public void setParams(Map<String, String> params) {
        if (params == this.params) {
            return;
        }
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    @Override
    EMMessage.Type messageType() {
        return EMMessage.Type.CUSTOM;
    }

    @Override
    public String toString() {
        return "custom:" + event + params;
    }
}

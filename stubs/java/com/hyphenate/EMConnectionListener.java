// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. This is the connection-state listener;
// the stand-in's EMClient tells it onConnected after a login (or a restored session) and
// onDisconnected after a logout.
package com.hyphenate;

/** Listener for the IM connection state. */
public interface EMConnectionListener {

    /** The client is connected (after login, or after init restored a saved session). */
    void onConnected();

    /** The client lost its connection; code 0 means the user logged out. */
    void onDisconnected(int code);

    /**
     * The server ended the session (e.g. the account logged in elsewhere). The stand-in has no
     * server that could do so and never calls this.
     */
    default void onLogout(int code) {
        // Forced logouts do not happen in the stand-in.
    }
}

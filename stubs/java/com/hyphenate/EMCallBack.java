// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. This interface is the result callback
// of the stand-in's operations (login, logout, send, reactions); the stand-in calls exactly one of
// onSuccess/onError per operation, on the calling thread.
package com.hyphenate;

/** Result of one asynchronous-style IM operation. */
public interface EMCallBack {

    /** The operation succeeded. */
    void onSuccess();

    /**
     * The operation failed.
     *
     * @param code  the error code (200: already logged in, 201: login cancelled by a logout,
     *              202: missing or wrong account or password, others are described where they
     *              are reported)
     * @param error a readable reason
     */
    void onError(int code, String error);

    /**
     * Progress of a long operation in percent. The stand-in's operations finish at once and never
     * report progress, so implementing it is optional.
     */
    default void onProgress(int progress, String status) {
        // No progress is reported by the stand-in; nothing to do by default.
    }
}

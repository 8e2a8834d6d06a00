// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMLog is the stand-in's log: each line
// goes to android.util.Log (when debugMode is on) and to the log listeners added with
// EMClient.addLogListener.
package com.hyphenate.util;

import android.util.Log;

import com.hyphenate.EMLogListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The IM log. */
public final class EMLog {

    /** When true, lines are also written to android.util.Log. Listeners get every line anyway. */
    public static boolean debugMode = false;

    private static final List<EMLogListener> LISTENERS = new CopyOnWriteArrayList<>();

    /**
     * Set while a line is being handed to the listeners, so a listener that logs back into EMLog
     * (directly or through the app's own logger) does not loop forever.
     */
    private static final ThreadLocal<Boolean> DISPATCHING = ThreadLocal.withInitial(() -> false);

    private EMLog() {
    }

    /** Writes an info line under the given tag. */
    public static void i(String tag, String msg) {
        if (debugMode) {
            Log.i(tag, String.valueOf(msg));
        }
        dispatch("I/" + tag + ": " + msg);
    }

    /**
     * Adds a listener that receives every later line (stand-in plumbing behind
     * EMClient.addLogListener). Adding the same listener twice has no further effect.
     */
    public static void addLogListener(EMLogListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    /** Removes every log listener (used when EMClient is initialised for a new application). */
    public static void clearLogListeners() {
        LISTENERS.clear();
    }

    private static void dispatch(String line) {
        if (DISPATCHING.get()) {
            return;
        }
        DISPATCHING.set(true);
        try {
            for (EMLogListener listener : LISTENERS) {
                listener.onLog(line);
            }
        } finally {
            DISPATCHING.set(false);
        }
    }
}

// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. This listener receives the stand-in's
// log lines (everything written through com.hyphenate.util.EMLog).
package com.hyphenate;

/** Receives IM log lines. */
public interface EMLogListener {

    /** One formatted log line, e.g. "I/EMClient: login success, user = u1". */
    void onLog(String msg);
}

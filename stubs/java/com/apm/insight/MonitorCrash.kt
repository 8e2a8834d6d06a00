// Stand-in for the ByteDance APM crash monitor (com.apm.insight.MonitorCrash), which is not
// served. Only the member the app calls: custom errors are not uploaded anywhere; each is written
// to android.util.Log (tag "MonitorCrash") and kept in an in-memory list of the newest MAX_REPORTS.
package com.apm.insight

import android.util.Log

class MonitorCrash {

    /**
     * One reported error: [message], its [type] and the [throwable] that caused it.
     */
    data class Report(val message: String?, val type: String?, val throwable: Throwable?, val timeMillis: Long)

    private val reports = ArrayList<Report>()

    /**
     * Records a caught error that the app wants to know about: [message] gives context, [type]
     * groups it.
     */
    fun reportCustomErr(message: String?, type: String?, throwable: Throwable?) {
        synchronized(reports) {
            reports.add(Report(message, type, throwable, System.currentTimeMillis()))
            while (reports.size > MAX_REPORTS) reports.removeAt(0)
        }
        Log.e("MonitorCrash", "[$type] $message", throwable)
    }

    /**
     * A snapshot of the reports kept so far, oldest first.
     */
    fun reports(): List<Report> = synchronized(reports) { reports.toList() }

    companion object {
        /** How many reports are kept; older ones are dropped first. */
        const val MAX_REPORTS = 200
    }
}

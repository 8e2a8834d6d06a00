// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which is not served.
// It provides only the members the app calls. Nothing is sent anywhere: each profile change and
// event is kept in an in-memory list (the newest MAX_RECORDS) and written to android.util.Log under
// the tag "MobclickAgent".
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {

    private const val TAG = "MobclickAgent"

    /**
     * How many records [recordedEvents] keeps; older ones are dropped first.
     */
    const val MAX_RECORDS = 500

    /**
     * How page views are collected. Only recorded here: no pages are collected.
     */
    enum class PageMode {
        /** Pages are collected automatically from activity lifecycle. */
        AUTO
    }

    /**
     * One recorded call: [name] is the event name (or "profile_sign_in"/"profile_sign_off"), and
     * [params] its parameters as they were passed.
     */
    data class Record(val name: String, val params: Map<String, Any>, val timeMillis: Long)

    private val records = ArrayList<Record>()

    /** The account id set by [onProfileSignIn]; null when signed off. */
    @Volatile
    private var profileId: String? = null

    /**
     * Binds later records to the account [uid] until [onProfileSignOff].
     */
    @JvmStatic
    fun onProfileSignIn(uid: String) {
        profileId = uid
        record("profile_sign_in", mapOf("uid" to uid))
    }

    /**
     * Ends the account binding set by [onProfileSignIn].
     */
    @JvmStatic
    fun onProfileSignOff() {
        val old = profileId
        profileId = null
        record("profile_sign_off", if (old == null) emptyMap() else mapOf("uid" to old))
    }

    /**
     * Records the page collection [mode].
     */
    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {
        Log.i(TAG, "page collection mode $mode")
    }

    /**
     * Records the event [eventId] with a copy of [params].
     */
    @JvmStatic
    fun onEventObject(context: Context?, eventId: String, params: Map<String, Any>?) {
        record(eventId, params?.toMap() ?: emptyMap())
    }

    /**
     * A snapshot of the records kept so far, oldest first.
     */
    @JvmStatic
    fun recordedEvents(): List<Record> = synchronized(records) { records.toList() }

    private fun record(name: String, params: Map<String, Any>) {
        val record = Record(name, params, System.currentTimeMillis())
        synchronized(records) {
            records.add(record)
            while (records.size > MAX_RECORDS) records.removeAt(0)
        }
        Log.i(TAG, "$name $params profile=$profileId")
    }
}

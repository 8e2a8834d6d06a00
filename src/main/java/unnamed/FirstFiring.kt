package unnamed

import com.tencent.mmkv.MMKV

/**
 * Whether this run of the app is its first one after installation. The answer is fixed for the
 * whole process: the first process that asks finds no mark, stores one and keeps answering true;
 * every later process finds the mark and answers false.
 */
object FirstFiring {

    private const val STORE_ID = "FirstFiring"
    private const val FIRED_KEY = "APP_FIRED_BEFORE"

    private val firstFiring: Boolean by lazy {
        val store = MMKV.mmkvWithID(STORE_ID, MMKV.MULTI_PROCESS_MODE)
        val firedBefore = store.decodeBool(FIRED_KEY, false)
        if (!firedBefore) {
            store.encode(FIRED_KEY, true)
        }
        !firedBefore
    }

    /**
     * True during the first run after installation (or after the app's data was cleared).
     */
    @JvmStatic
    fun isFirstFiring(): Boolean = firstFiring
}

/*
 * Gates device identifiers behind the user's privacy consent. The consent flag, Android id and
 * OAID are kept in a multi-process MMKV store. Until consent is stored, getAndroidId and getOaid
 * return empty strings. onPrivacyGranted records consent once and signals OaidCallback listeners
 * through onOaidError, which runWhenGranted uses to defer work until consent. OAID updates reach
 * listeners whether or not they are valid enough to store.
 */
package unnamed

import android.provider.Settings
import com.tencent.mmkv.MMKV
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

object PrivacyController {
    private const val TAG = "PrivacyController"
    private val repo = MMKV.mmkvWithID(TAG, MMKV.MULTI_PROCESS_MODE)
    /**
     * A copy-on-write list lets a callback, such as the one from runWhenGranted, remove itself
     * while onPrivacyGranted is iterating.
     */
    private val listeners = CopyOnWriteArrayList<OaidCallback>()
    private const val GRANT_PERMISSION_KEY = "GRANT_USER_PERMISSION_KEY"
    private var grantUserPermission: Boolean by PrimitiveMmkvDelegate(Boolean::class, repo, GRANT_PERMISSION_KEY, false)

    // Cached id; falls back to a random one when the system id is missing or malformed.
    private val androidIdLazy = lazy {
        // A stored non-blank id wins. Otherwise the system id is read, checked and persisted, so
        // every later read returns the same value.
        repo.decodeString(ANDROID_ID_KEY).takeUnless { it.isNullOrBlank() } ?: run {
            val id = Settings.System.getString(
                AppHolder.instance.context.contentResolver, Settings.Secure.ANDROID_ID
            )

            // An id that is blank, shorter than 16 characters or longer than 64 is replaced by a
            // random UUID with its dashes removed, giving 32 hex characters.
            val validId = if (id.isNullOrBlank() || id.length < 16 || id.length > 64) {
                UUID.randomUUID().toString().replace("-", "")
            } else {
                id
            }
            repo.encode(ANDROID_ID_KEY, validId)
            validId
        }
    }
    private const val ANDROID_ID_KEY = "ANDROID_ID_KEY"
    fun getAndroidId() = if (isGranted()) {
        androidIdLazy.value
    } else {
        ""
    }

    private const val OAID_KEY = "USER_OAID_KEY"
    private var oaidProperty: String by PrimitiveMmkvDelegate(String::class, repo, OAID_KEY, "")

    /**
     * An OAID is usable when it is not blank and not the all-zero id
     * (00000000-0000-0000-0000-000000000000) that a device reports when ad tracking is limited.
     */
    private fun String.isValid(): Boolean = isNotBlank() && any { it != '0' && it != '-' }

    fun onOaidUpdated(oaid: String?) {
        Logger2.e(TAG) { "oaid:$oaid" }
        // An invalid or null OAID leaves the stored value unchanged but is still passed to
        // listeners.
        if (oaid != null && oaid.isValid()) {
            oaidProperty = oaid
        }
        for (listener in listeners) {
            listener.onOaidResult(oaid)
        }
    }

    private fun isGranted() = grantUserPermission

    fun onPrivacyGranted() {
        Logger2.e(TAG) { "privacy granted" }
        // The early return means listeners are signalled only on the first grant while the stored
        // flag is false.
        if (grantUserPermission) return
        grantUserPermission = true
        for (listener in listeners) {
            listener.onOaidError()
        }
    }

    fun addListener(listener: OaidCallback) {
        // Duplicates are ignored, so one callback is never invoked twice per event.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    fun removeListener(listener: OaidCallback) {
        listeners.remove(listener)
    }

    fun getOaid() = if (isGranted()) {
        oaidProperty
    } else {
        ""
    }

    /**
     * Runs block at once when consent is stored. Otherwise it registers a one-shot callback that
     * removes itself and runs block when onPrivacyGranted fires.
     */
    fun runWhenGranted(block: () -> Unit) {
        if (isGranted()) {
            block.invoke()
        } else {
            addListener(object : OaidCallback {
                override fun onOaidError() {
                    removeListener(this)
                    block.invoke()
                }
            })
        }
    }
}

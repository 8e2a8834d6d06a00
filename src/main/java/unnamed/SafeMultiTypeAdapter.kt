/*
 * Multitype adapter that registers a placeholder binder for Any and logs exceptions from replacing
 * the item list instead of throwing them.
 */
package unnamed

import com.drakeet.multitype.MultiTypeAdapter

class SafeMultiTypeAdapter : MultiTypeAdapter() {
    init {
        register(Any::class.java, PlaceholderAdapter())
    }

    override var items: List<Any>
        get() = super.items
        set(value) {
            try {
                super.items = value
            } catch (e: Exception) {
                Logger.e("SafeMultiTypeAdapter") { "catch exception $e" }
            }
        }
}

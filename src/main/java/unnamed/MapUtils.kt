package unnamed

/** Builds the parameter maps of analytics events. */
object MapUtils {
    /** A map of [pairs] in their order; a later pair wins over an earlier one with the same key. */
    @JvmStatic
    fun toMap(vararg pairs: Pair<String, Any>): Map<String, Any> = linkedMapOf(*pairs)
}

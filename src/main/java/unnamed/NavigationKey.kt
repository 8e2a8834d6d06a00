package unnamed

/**
 * The name of an Intent extra / Bundle entry together with the type of value stored under it.
 * [type] picks the Bundle accessor (primitive class, String, Parcelable or Serializable), see
 * BundleParams. Two keys are equal when name and type are.
 */
data class NavigationKey<T : Any>(
    /** The extra's name in the Bundle. */
    val key: String,
    /** The class of the stored value; a primitive class (e.g. `Int::class.javaPrimitiveType`) for primitives. */
    val type: Class<T>
)

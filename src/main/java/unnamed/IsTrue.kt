package unnamed

/** True only for a non-null true; null counts as false. */
fun isTrue(value: Boolean?): Boolean = value == true

package unnamed

/**
 * This number, or [default] when it is null (e.g. a view's height read through a nullable view,
 * or the size of a list that may not be loaded yet).
 */
fun Int?.orDefault(default: Int): Int = this ?: default

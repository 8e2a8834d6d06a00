/*
 * Stores no element as null, one element directly, and two or more in an ArrayList, so empty and
 * single-element lists allocate nothing extra. add returns the wrapper to keep, and
 * forEachReversed visits last to first.
 */
package unnamed

@JvmInline
value class InlineList<E> @PublishedApi internal constructor(@PublishedApi internal val holder: Any? = null) {

    fun add(element: E): InlineList<E> {
        // A List element would be mistaken for the backing ArrayList, so debug builds reject it.
        if (DEBUG && element is List<*>) throw AssertionError()
        return when (holder) {
            null -> InlineList(element)
            is ArrayList<*> -> {
                (holder as ArrayList<E>).add(element)
                InlineList(holder)
            }
            else -> {
                val list = ArrayList<E>(4).also { it.add(holder as E) }
                list.add(element)
                InlineList(list)
            }
        }
    }

    inline fun forEachReversed(action: (element: E) -> Unit) {
        if (holder == null) return
        if (holder !is ArrayList<*>) return action(holder as E)

        val list = holder as ArrayList<E>
        for (i in list.indices.reversed()) {
            action(list[i])
        }
    }
}

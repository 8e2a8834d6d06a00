package unnamed

fun <T> List<T>.asReversed(): List<T> = CircularList(this)

@JvmName("asReversedMutable")
fun <T> MutableList<T>.asReversed(): MutableList<T> = ListWrapper(this)

/**
 * Returns the element index counted from the end of this list, or throws if [index] is not in 0..lastIndex.
 */
fun List<*>.reverseElementIndex(index: Int): Int = checkedReverseElementIndex(index)

private fun List<*>.checkedReverseElementIndex(index: Int): Int {
    if (index < 0 || index > lastIndex) {
        // Element index: with size 5, index 1 maps to 3.
        throw IndexOutOfBoundsException("Element index $index must be in range [${IntRange(0, lastIndex)}].")
    }

    return lastIndex - index
}


/**
 * Returns the position index counted from the end of this list, or throws if [index] is not in 0..size.
 */
fun List<*>.reversePositionIndex(index: Int): Int = checkedReversePositionIndex(index)

/**
 * Position indices may equal size: with size 5, index 0 maps to 5 and 5 maps to 0.
 */
private fun List<*>.checkedReversePositionIndex(index: Int): Int {
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException("Position index $index must be in range [${IntRange(0, size)}].")
    }

    return size - index
}

/*
 * Wraps each primitive array type in its matching iterator class, so every function returns an
 * iterator over the array rather than a list; the short variant is typed as the
 * AbstractShortIterator base instead of a concrete class.
 */
package unnamed

fun asBooleanList(array: BooleanArray): BooleanIterator {
    return BooleanArrayIterator(array)
}

fun asByteList(array: ByteArray): ByteValueIterator {
    return ByteArrayIterator(array)
}

fun asCharList(array: CharArray): CharIterator {
    return CharArrayIterator(array)
}

fun asDoubleList(array: DoubleArray): DoubleIterator {
    return DoubleArrayIterator(array)
}

fun asFloatList(array: FloatArray): FloatIterator {
    return FloatArrayIterator(array)
}

fun asIntList(array: IntArray): IntIterator {
    return IntArrayIterator(array)
}

fun asLongList(array: LongArray): LongIterator {
    return LongArrayIterator(array)
}

fun asShortList(array: ShortArray): AbstractShortIterator {
    return ShortArrayIterator(array)
}

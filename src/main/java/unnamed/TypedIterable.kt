/*
 * Lambda-implementable iterator source; the operator iterator enables for-loop traversal.
 */
package unnamed

public fun interface TypedIterable<T> {
    public operator fun iterator(): Iterator<T>
}

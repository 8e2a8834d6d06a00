/*
 * Holds one compile-time constant: a list page size of two.
 */
package unnamed

object ListConstants {

    const val PAGE_SIZE = 2
}

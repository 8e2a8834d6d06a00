/*
 * Joins two interfaces and requires implementers to supply a read-only stateSource.
 */
package unnamed

interface StateProvider : qj4, il4 {
    val stateSource: sj4
}

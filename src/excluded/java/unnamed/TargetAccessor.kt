/*
 * Exposes a read-write target loader, of any type argument, next to an integer state.
 */
package unnamed

@InternalApi
interface TargetAccessor {
    var target: TargetLoader<*>?
    var state: Int
}

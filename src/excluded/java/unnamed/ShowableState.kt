/*
 * Stateful type that also reports whether it is currently showing.
 */
package unnamed

interface ShowableState: Stateful {
    val isShowing: Boolean
}

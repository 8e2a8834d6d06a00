/*
 * Four trend states: up, down, no change, and new.
 */
package unnamed

enum class TrendState {
    Up, Down, NoChange, New
}

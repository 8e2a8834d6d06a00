/*
 * Lists three selection states: idle, selected and badge.
 */
package unnamed

enum class SelectionState {
    IDLE,
    SELECTED,
    BADGE,
}

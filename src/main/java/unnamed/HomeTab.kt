/*
 * Three home tabs, whose ordinals follow Recommend, Npc, My.
 */
package unnamed

enum class HomeTab {
    Recommend,
    Npc,
    My,
}

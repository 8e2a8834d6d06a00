/*
 * Lists three creation kinds, so a when over CreateKind can cover Npc, Topic and Memory
 * exhaustively.
 */
package unnamed

enum class CreateKind {
    Npc,
    Topic,
    Memory
}

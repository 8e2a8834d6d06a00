/*
 * Lists three badge kinds; Unknown has ordinal zero.
 */
package unnamed

enum class BadgeType {
    Unknown, NPC, Rank
}

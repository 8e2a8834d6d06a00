/*
 * The two origins an NPC can have: Official or CreatedByMe.
 */
package unnamed

enum class NpcOrigin {
    Official,
    CreatedByMe,
}

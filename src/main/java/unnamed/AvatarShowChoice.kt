package unnamed

/**
 * How an NPC's detail page shows its look: the server's `avatar_show_choice`
 * ([com.garsaren.glow.common.bean.npc.NpcAvatar.getAvatarShowChoice]).
 */
enum class AvatarShowChoice(val value: Int) {
    /** The head portrait, centre-cropped (the server's default). */
    HEAD(1),

    /** The (trimmed) half-body image at full width, chosen after a look upgrade. */
    MEDIUM(2),
}

package unnamed

/**
 * States of an NPC's private gallery button, as the server sends them in `img_wall_button`
 * ([com.garsaren.glow.common.bean.npc.NpcAvatar.wallButtonState]).
 */
enum class AlbumState(val code: Int) {
    /** No gallery button: the NPC can't have a private gallery (yet). */
    NONE(1),
    /** The gallery is empty: the button offers to create its first pictures. */
    CREATE(2),
    /** The gallery holds pictures: the button opens their list. */
    LIST(3);
}

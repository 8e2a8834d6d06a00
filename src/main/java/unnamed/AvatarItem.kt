package unnamed

import androidx.lifecycle.LiveData

/**
 * A list item that shows the NPC's avatar next to its message (the row's own avatar view, used
 * when the message carries no sender of its own).
 */
interface AvatarItem {
    /** The avatar picture's url; it changes when the NPC's look is updated. */
    val avatarUrl: LiveData<String>

    /** Colour that fills the avatar view while the picture loads. */
    val avatarPlaceholder: Int
}

package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * [AvatarItem] for one NPC avatar: [url] starts the LiveData (set [avatarUrl]'s value to show a
 * new look), and the placeholder is a dark grey at night and a light grey by day.
 */
class AvatarDelegate(url: String, isNightMode: Boolean) : AvatarItem {

    override val avatarUrl: MutableLiveData<String> = MutableLiveData(url)

    override val avatarPlaceholder: Int = if (isNightMode) COLOR_NIGHT else COLOR_DAY

    private companion object {
        const val COLOR_DAY = 0xFFE6E6EA.toInt()
        const val COLOR_NIGHT = 0xFF3A3A40.toInt()
    }
}

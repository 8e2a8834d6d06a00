/*
 * A profile navigation contract in which every method has a default: a blank Fragment, a null edit
 * result, navigation that does nothing, and an affinity of 0.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.Fragment

interface ProfileNavigator {
    fun createFragment(): Fragment {
        return Fragment()
    }

    fun editProfile(
        nickname: String? = null,
        syncNickname: Boolean? = null,
        syncGender: Boolean? = null,
        gender: Int? = null,
        birth: Long? = null,
        tags: List<Long>? = null
    ): StatusResponse? {
        return null
    }

    fun closeProfile(context: Context?) {
    }

    enum class StartTab {
        Npc,
        Topic,
        Memory
    }

    fun openTab(context: Context?, startTab: StartTab) {
    }

    fun openHome(context: Context?) {
    }

    /**
     * The default returns 0, not null, even though the type allows null.
     */
    fun getNpcAffinity(npcId: Long): Int? {
        return 0
    }
}

/*
 * Turns an NpcInfo2 into an NpcBean on the primary dispatcher, waking the NPC first when it is not
 * awake. The result is null when no bean is found or the wake-up fails, and a toast is shown only
 * when the failure reports the NPC as deleted.
 */
package unnamed

import com.garsaren.glow.business.topic.impl.R
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.topic.QuestExtra
import kotlinx.coroutines.withContext

object NpcUtils {
    suspend fun NpcInfo2.toNpcBean(
        questExtra:QuestExtra? = null
    ): NpcBean? {
        return withContext(AsyncHandlers.getPrimaryDispatcher()) {
            var npcBean = ServiceLocator.getFirst<NpcRepository3>().getNpcBean(npcId)
            if (npcBean != null) {
                if (!npcBean.awake) {
                    val result =
                        ServiceLocator.getFirst<NpcRepository3>().wakeupNpc(npcId, userId, npcBean?.imAccount, questExtra = questExtra)
                    // A successful wake-up returns the bean fetched before waking, not a refreshed
                    // one.
                    npcBean = if (result.success) {
                        npcBean
                    } else {
                        if (result.isNpcDeleted) {
                            toastResource(R.string.cannot_find_npc)
                        }
                        null
                    }
                }
            }
            npcBean
        }
    }
}

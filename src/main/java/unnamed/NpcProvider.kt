/*
 * Declares one source that returns an NpcBean or null.
 */
package unnamed

import com.garsaren.glow.common.bean.npc.NpcBean

interface NpcProvider {
    fun provideNpc(): NpcBean?
}

package unnamed

import android.view.View
import com.garsaren.glow.business.npc.impl.rank.NpcRankActivity
import glow.server.NpcState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rank page lists the NPCs in the server's rank order (most woken first). */
@RunWith(RobolectricTestRunner::class)
class NpcRankTest {

    @Test
    fun theRankPageListsNpcsInTheServersOrder() {
        val server = TestBackend.connect()
        // The last NPC of the catalogue, woken up by more users than any other, climbs to the top.
        val climber = server.npcs.catalogue().last()
        TestBackend.login("13800200031")
        val most = server.npcs.catalogue().maxOf { server.npcs.linkedUsers(it.npcId) }
        server.npcs.wakeup(AccountManager.getLoginUser()!!.userId, climber.npcId)
        repeat(most) { server.npcs.wakeup(2_003_100L + it, climber.npcId) }
        val expected = server.npcs.catalogue()
            .sortedWith(compareByDescending<NpcState.Npc> { server.npcs.linkedUsers(it.npcId) }.thenBy { it.npcId })
            .map { it.name }
        assertEquals(climber.name, expected.first())

        val rank = Robolectric.buildActivity(NpcRankActivity::class.java).setup().get()
        TestBackend.awaitMain {
            val shown = texts(rank.window.decorView).filter { it in expected }
            shown.isNotEmpty() && shown == expected.take(shown.size)
        }
    }
}

/*
 * Checks that layouts from the common, NPC and conversation modules, bound through the shared
 * binding classes, produce each module's own binding type. It also checks that a root view whose
 * tag is missing or names another layout is refused. Layouts are inflated with the app theme and
 * no parent.
 */
package unnamed

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import com.garsaren.glow.app.R
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The root data-binding mapper hands each module's tagged layouts to the binding its module mapper names. */
@RunWith(RobolectricTestRunner::class)
class DataBindingMapperTest {

    /**
     * Inflating with the app's theme lets the layouts resolve their theme attributes.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    private fun inflate(layout: Int): View = inflater.inflate(layout, null, false)

    @Test
    fun moduleLayoutsAreBoundThroughTheirModuleMappers() {
        // The common, NPC and conversation modules, each through the binding classes' own bind/inflate.
        assertTrue(ConfirmDialogBinding.bind(inflate(R.layout.common_confirm_dialog)) is CommonConfirmDialogBinding)
        // Here the binding inflates the layout itself rather than binding an already-inflated
        // view.
        assertTrue(NpcListItemBinding.inflate(inflater) is NpcListItemBindingImpl)
        assertTrue(ConversationMemoryItemBinding.bind(inflate(R.layout.conversation_memory_item)) is MemoryItemBinding)
    }

    @Test
    fun aRootWithoutItsLayoutTagIsRefused() {
        // The same layout with its tag cleared cannot be matched to any binding.
        val untagged = inflate(R.layout.common_confirm_dialog).apply { tag = null }
        assertThrows(RuntimeException::class.java) { ConfirmDialogBinding.bind(untagged) }
        // A tag naming a different module's layout is rejected with IllegalArgumentException
        // rather than being bound as that layout.
        val otherTag = inflate(R.layout.common_confirm_dialog).apply { tag = "layout/npc_list_item_0" }
        assertThrows(IllegalArgumentException::class.java) { ConfirmDialogBinding.bind(otherTag) }
    }
}

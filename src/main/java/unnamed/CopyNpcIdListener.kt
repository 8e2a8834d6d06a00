/*
 * Long-click handler that copies the detail page's npcId to the clipboard and then shows a toast
 * naming the copied id.
 */
package unnamed

import android.view.View
import com.garsaren.glow.business.npc.impl.R

class CopyNpcIdListener(
    private val npcDetail : NpcDetailPage
) : View.OnLongClickListener{


    override fun onLongClick(v: View): Boolean {
        val npcId = npcDetail.viewModel.npcId.toString()
        MainThreadRunner.copyToClipboard(AppHolder.Companion.instance.context, npcId)
        MainThreadRunner.toast(
            MainThreadRunner.getString(
                R.string.already_copy_npc_id_to_clipboard,
                npcId
            )
        )
        // Returning false reports the long click as not consumed.
        return false
    }



}

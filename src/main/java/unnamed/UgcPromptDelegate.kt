/*
 * Implements UgcNavigator and is annotated as its service implementation, but no method has any
 * effect. Each one either returns null or does nothing, and the launchEnd and onConfirm callbacks
 * are never invoked.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.api.bean.UgcNpc
import com.garsaren.glow.business.ugc.api.bean.UgcPromptEventParams
import com.garsaren.glow.business.ugc.api.bean.UgcTopic
import com.garsaren.glow.common.bean.npc.NpcBean

@ServiceImpl(UgcNavigator::class)
class UgcPromptDelegate : UgcNavigator {

    /**
     * Returning null gives callers no result contract to register.
     */
    override fun createResultContract(resultKey: String): ActivityResultContract<Intent, Bundle>? {
        return null
    }

    /**
     * Opens no page and never calls launchEnd.
     */
    override fun launchUgcTopicPage(context: Context?, type: TopicType, topic: UgcTopic?, npc: UgcNpc?, eventParams: UgcEventParams, launchEnd: (Boolean) -> Unit) {
    }

    override fun openNpcDetail(context: Context?, npcBean: NpcBean) {
    }

    /**
     * Returns null whatever toneMap and prologue hold.
     */
    override fun buildPrologue(toneMap: Map<String, Int>, prologue: String): String? {
        return null
    }

    override fun showPromptPreviewDialog(fm: FragmentManager, title: String, previewText: CharSequence, previewSubText: CharSequence?, ugcPromptEventParams: UgcPromptEventParams, onConfirm: () -> Unit) {

    }

    override fun launchUgcCreateNpcPage(context: Context?, eventParams: UgcEventParams, bottomIn: Boolean, launchEnd: (Boolean) -> Unit) {
    }
}

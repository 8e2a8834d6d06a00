/*
 * Declares navigation to UGC screens and dialogs: NPC detail, chat, NPC creation and topic pages,
 * prompt previews, and a result contract for callbacks from UGC pages. Several members have empty
 * defaults, so an implementer must override only buildPrologue, openNpcDetail,
 * launchUgcCreateNpcPage, showPromptPreviewDialog, createResultContract and launchUgcTopicPage.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.business.ugc.api.R
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.api.bean.UgcNpc
import com.garsaren.glow.business.ugc.api.bean.UgcPromptEventParams
import com.garsaren.glow.business.ugc.api.bean.UgcTopic
import com.garsaren.glow.common.bean.npc.NpcBean

/**
 * Both launch methods report through a Boolean launchEnd that defaults to doing nothing, and the
 * prompt preview title defaults to a string resource.
 */
interface UgcNavigator {
    /**
     * 获取页面来源
     */
    fun getEventSource(): EventSource? {
        // With this default, no source is reported unless an implementer overrides it.
        return null
    }

    /**
     * 获取 prologue
     */
    @WorkerThread
    fun buildPrologue(toneMap: Map<String, Int>, prologue: String): String?

    /**
     * 打开 Ugc Home
     */
    fun openUgcHome(context: Context) {

    }

    /**
     * 查看 npc 详情
     */
    fun openNpcDetail(context: Context?, npcBean: NpcBean)


    /**
     * 打开 创建NPC 页面/完善NPC
     */
    fun launchUgcCreateNpcPage(
        context: Context?,
        eventParams: UgcEventParams,
        bottomIn: Boolean = false,
        launchEnd: (Boolean) -> Unit = {},
    )

    /**
     * 打开 NpcChat 页面
     */
    fun openNpcChat(cxk: Context, npcBean: NpcBean) {

    }

    /**
     * 展示 Npc 提示弹窗
     */
    fun showNpcDialog(fm: FragmentManager, callback: () -> Unit) = Unit


    /**
     * 展示 NPC Prompt 预览弹窗
     */
    fun showPromptPreviewDialog(
        fm: FragmentManager,
        title: String = ContextUtils.getString(R.string.npc_basic_info_dialog_title),
        previewText: CharSequence,
        previewSubText: CharSequence? = null,
        ugcPromptEventParams: UgcPromptEventParams,
        onConfirm: () -> Unit,
    )


    /**
     * 用于接受Ugc页面回调跳转
     */
    fun createResultContract(resultKey: String): ActivityResultContract<Intent, Bundle>?

    /**
     * 打开 Topic 创建/修改页面
     */
    fun launchUgcTopicPage(
        context: Context?,
        type: TopicType,
        topic: UgcTopic? = null,
        npc: UgcNpc? = null,
        eventParams: UgcEventParams,
        launchEnd: (Boolean) -> Unit = {},
    )
}

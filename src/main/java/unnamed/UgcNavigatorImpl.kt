/*
 * Implements UgcNavigator, declared with @ServiceImpl(UgcNavigator::class), mostly by forwarding
 * each call to an activity launcher, dialog or repository. showNpcDialog builds a two-page guide
 * from string resources and fixed images and runs its callback only when the guide is confirmed.
 * openNpcChat picks a gallery screen from the NPC's wallButtonState. LookResultContract opens
 * UgcNpcLookActivity with the caller's extras and turns its result into a Bundle keyed by a
 * caller-chosen key.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.api.bean.UgcNpc
import com.garsaren.glow.business.ugc.api.bean.UgcPromptEventParams
import com.garsaren.glow.business.ugc.api.bean.UgcTopic
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.ui.npc.UgcNpcActivity
import com.garsaren.glow.business.ugc.impl.ui.npc.avatar.UgcNpcAvatarActivity
import com.garsaren.glow.business.ugc.impl.ui.npc.look.UgcNpcLookActivity
import com.garsaren.glow.business.ugc.impl.ui.npc.wall.UgcPrivateGalleryActivity
import com.garsaren.glow.business.ugc.impl.ui.npc.wall.UgcWallActivity
import com.garsaren.glow.business.ugc.impl.ui.topic.UgcTopicActivity
import com.garsaren.glow.common.bean.guide.Content
import com.garsaren.glow.common.bean.guide.GuideButton
import com.garsaren.glow.common.bean.guide.GuideContent
import com.garsaren.glow.common.bean.guide.SexyGuideParam
import com.garsaren.glow.common.bean.message.Image
import com.garsaren.glow.common.bean.npc.NpcAvatar
import com.garsaren.glow.common.bean.npc.NpcBean

@ServiceImpl(UgcNavigator::class)
class UgcNavigatorImpl : UgcNavigator {
    override fun getEventSource(): EventSource {
        // Returns a new EventSourceInterceptor on every call, so no instance is shared between
        // callers.
        return EventSourceInterceptor()
    }

    override fun buildPrologue(toneMap: Map<String, Int>, prologue: String): String? {
        return NpcRepository.previewPrologue(toneMap, prologue)
    }

    override fun showNpcDialog(fm: FragmentManager, callback: () -> Unit) {
        // This string becomes the guide's title, which is passed first to SexyGuideParam.
        val title: String = ContextUtils.getString(R.string.private_gallery_title)
        // Two GuideContent pages, each with a resource title, a remote image and a resource
        // paragraph, followed by a button whose click dismisses the guide.
        val guideParam = SexyGuideParam(
            title,
            listOf(
                GuideContent(
                    title = Content(ContextUtils.getString(R.string.private_gallery_guide1)),
                    image = Image("https://files.example/image/avatar_default/private_gallery1.png", 981, 670),
                    paragraph = ContextUtils.getString(R.string.private_gallery_guide_desc1)
                ),
                GuideContent(
                    title = Content(ContextUtils.getString(R.string.private_gallery_guide2)),
                    image = Image("https://files.example/image/avatar_default/private_gallery2.png", 981, 670),
                    paragraph = ContextUtils.getString(R.string.private_gallery_guide_desc2)
                )
            ),
            GuideButton(
                content = Content(ContextUtils.getString(R.string.npc_generate_image)),
                clickToDismiss = true
            )
        )
        // The first registered PopupGuide shows the guide. callback runs only when confirmed is
        // true, so dismissing without confirming does nothing.
        ServiceLocator
            .getFirst(PopupGuide::class.java)
            .showSexyGuide(fm, guideParam) { confirmed ->
                if (confirmed) callback()
            }
    }

    override fun openNpcChat(cxk: Context, npcBean: NpcBean) {
        // A null npcAvatarDetail, or a state other than CREATE or LIST, matches no branch and
        // launches nothing.
        when (npcBean.npcAvatarDetail?.wallButtonState) {
            AlbumState.CREATE.code -> {
                // The CREATE state opens the wall screen with its flag set to true.
                UgcWallActivity.launch(cxk, npcBean, true)
            }
            AlbumState.LIST.code -> {
                UgcPrivateGalleryActivity.launch(cxk, npcBean)
            }
        }
    }

    override fun showPromptPreviewDialog(
        fm: FragmentManager,
        title: String,
        previewText: CharSequence,
        previewSubText: CharSequence?,
        ugcPromptEventParams: UgcPromptEventParams,
        onConfirm: () -> Unit
    ) {
        UgcPromptDialog.show(fm, title, previewText, previewSubText, ugcPromptEventParams, onConfirm)
    }

    override fun createResultContract(resultKey: String): ActivityResultContract<Intent, Bundle>? {
        // Builds a new contract on each call and never returns null, even though the return type
        // allows it.
        return LookResultContract(resultKey)
    }

    override fun launchUgcTopicPage(context: Context?, type: TopicType, topic: UgcTopic?, npc: UgcNpc?, eventParams: UgcEventParams, launchEnd: (isTopic: Boolean) -> Unit) {
        UgcTopicActivity.launchTopicPage(context, type, topic, npc, eventParams, launchEnd)
    }

    override fun openUgcHome(context: Context) {
        UgcNpcLookActivity.launch(context)
    }

    override fun openNpcDetail(context: Context?, npcBean: NpcBean) {
        UgcNpcAvatarActivity.launch(context, npcBean)
    }

    override fun launchUgcCreateNpcPage(
        context: Context?,
        eventParams: UgcEventParams,
        bottomIn: Boolean,
        launchEnd: (isTopic: Boolean) -> Unit
    ) {
        // bottomIn and launchEnd are passed through, and null is passed as the third argument.
        UgcNpcActivity.launch(context, eventParams, null, bottomIn, launchEnd)
    }

    /**
     * Stateless apart from resultKey, so one instance can serve repeated launches.
     */
    private class LookResultContract(private val resultKey: String) : ActivityResultContract<Intent, Bundle>() {

        /**
         * All extras from input are copied onto an intent for UgcNpcLookActivity.
         */
        override fun createIntent(context: Context, input: Intent): Intent = Intent(context, UgcNpcLookActivity::class.java).apply {
            // Copies only the extras of input; its action, data and flags are not carried over.
            putExtras(input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Bundle {
            return Bundle().apply {
                // Any code other than RESULT_OK, such as RESULT_CANCELED (0), returns an empty
                // Bundle, so callers can detect failure by resultKey being absent.
                if (resultCode != Activity.RESULT_OK) return@apply
                // On success this stores RESULT_OK (-1) under resultKey.
                putInt(resultKey, resultCode)
                if (intent != null) {
                    try {
                        // A missing "DATA" extra gives null and adds nothing. A failure while
                        // reading it is swallowed, leaving only resultKey in the Bundle.
                        intent.getParcelableExtra<NpcAvatar>("DATA")
                            ?.let { npcAvatar -> putParcelable("DATA", npcAvatar) }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}

/*
 * Opens a feedback dialog for the avatars on the select dialog's current pager page. It picks the
 * child AvatarBatchFragment by pager index and requires every avatar to be loaded. It then maps
 * them to AvatarInfo, logs a click and shows AvatarFeedbackDialog.
 */
package unnamed

import androidx.fragment.app.FragmentManager
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.ui.npc.step2.AvatarInfo
import com.garsaren.glow.common.util.isSafeForUI

class FeedbackDialogPresenter : DialogShowCallback {

    override fun UgcNpcAvatarSelectDialogFragment.onShow(fm: FragmentManager) {
        if (!isSafeForUI()) return
        val fragments = childFragmentManager.fragments.filterIsInstance<AvatarBatchFragment>()
        // Assumes child fragments are listed in pager order; an index past the end of the list
        // returns quietly.
        val curFragment = fragments.getOrNull(viewBinding.ugcSelectAvatarPager.currentItem) ?: return
        // Feedback is only possible once every avatar has loaded
        val items = curFragment.viewModel.avatarsLiveData.value
            ?.takeIf { list -> list.all { it.urlLiveData.value.isNotNullOrEmpty() && it.selectedLiveData.value != null } }
            ?: run {
                ContextUtils.toastResource(R.string.cannot_feedback_before_pic_load_success)
                return
            }
        val avatarInfoList = items.map {
            AvatarInfo(it.originalUrl, it.urlLiveData.value, it.source, getParentHost()?.portraitDetail?.joinNonEmpty())
        }
        // An empty avatar list passes the all check above, so it is caught here with the same
        // toast.
        if (avatarInfoList.isEmpty()) {
            ContextUtils.toastResource(R.string.cannot_feedback_before_pic_load_success)
            return
        }
        // Analytics uses only the first avatar; the dialog gets the whole list.
        val selectedAvatar = avatarInfoList.first()
        val parentStep1ViewModel = getParentHost() as? AvatarDescSource
        val eventParams = parentStep1ViewModel?.eventParams ?: UgcEventParams()
        val eventExtra = mutableMapOf<String, Any>().apply {
            (getParentHost() as? ImageCropViewModel)?.npc?.let { npc ->
                put("npc_id", npc.npcGroupId)
            }
        }
        UgcAnalytics.trackPortraitFeedbackClick(selectedAvatar, eventParams, eventExtra)

        // Without an NPC on the parent host, 0L is passed as the group id.
        AvatarFeedbackDialog.show(
            avatarInfoList,
            (getParentHost() as? AvatarDescSource)?.eventParams ?: UgcEventParams(),
            isPrivatePicture,
            (getParentHost() as? ImageCropViewModel)?.npc?.npcGroupId ?: 0L,
            childFragmentManager,
        )
    }
}

package unnamed

import androidx.fragment.app.FragmentManager
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.ui.npc.step2.AvatarInfo
import com.garsaren.glow.common.util.isSafeForUI

class FeedbackDialogPresenter : DialogShowCallback {

    override fun UgcNpcAvatarSelectDialogFragment.showFeedbackDialog(fm: FragmentManager) {
        if (!isSafeForUI()) return
        val fragments = childFragmentManager.fragments.filterIsInstance<AvatarBatchFragment>()
        // The pager position indexes only the AvatarBatchFragment children; no fragment at that
        // index ends without a message.
        val curFragment = fragments.getOrNull(binding.ugcSelectAvatarPager.currentItem) ?: return
        // Feedback is only possible once every avatar has loaded
        val items = curFragment.getViewModel().getAvatarItems().value
            ?.takeIf { list -> list.all { isValidString(it.urlLiveData.value) && it.selectedLiveData.value != null } }
            ?: run {
                ToastUtil.toastResource(R.string.cannot_feedback_before_pic_load_success)
                return
            }
        val avatarInfoList = items.map {
            AvatarInfo(it.originalUrl, it.urlLiveData.value, it.source, curFragment.getViewModel().getDescSource())
        }
        // all() is true for an empty list, so an empty batch passes the check above and is caught
        // here instead.
        if (avatarInfoList.isEmpty()) {
            ToastUtil.toastResource(R.string.cannot_feedback_before_pic_load_success)
            return
        }
        // Analytics reports only the first avatar, while the dialog gets the whole list.
        val selectedAvatar = avatarInfoList.first()
        val parentStep1ViewModel = getParentHost() as? NpcStep1ViewModel
        val eventParams = parentStep1ViewModel?.eventParams ?: UgcEventParams()
        // npc_id is added only when the host is an ImageCropViewModel that has an npc.
        val eventExtra = mutableMapOf<String, Any?>().apply {
            (getParentHost() as? ImageCropViewModel)?.getNpc()?.let { npc ->
                put("npc_id", npc.npcGroupId)
            }
        }
        UgcAnalytics.trackPortraitFeedbackClick(selectedAvatar, eventParams, eventExtra)

        AvatarFeedbackDialog.launcher.show(
            avatarInfoList,
            (getParentHost() as? NpcStep1ViewModel)?.eventParams ?: UgcEventParams(),
            isPrivatePicture(),
            (getParentHost() as? ImageCropViewModel)?.getNpc()?.npcGroupId.orDefault(0L),
            childFragmentManager,
        )
    }
}

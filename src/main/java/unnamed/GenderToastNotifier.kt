/*
 * Shows a toast once when the avatar's gender state conflicts with a gender word found in the
 * joined portrait description. View models that don't implement the avatar actions count as having
 * no conflict.
 */
package unnamed

import com.garsaren.glow.business.ugc.impl.R

/**
 * 性别不一致Toast提示逻辑
 */
class GenderToastNotifier : StepNavigationListener {
    
    /**
     * This flag belongs to each notifier instance, and once it is set, later calls never toast
     * again.
     */
    private var hasShownToast: Boolean = false

    override fun BaseScreenFragment.showGenderToastIfNeed() {
        val viewModel = this.viewModel
        val avatarViewModel = viewModel as? NpcAvatarContract.AvatarViewActions

        // 性别状态与描述中出现的性别词不一致
        val includesDiffGender = avatarViewModel?.let {
            val current = it.portraitDetail.joinNonEmpty()
            val currentState = it.getGenderState().value

            // State 1 whose text contains the female string, or state 2 whose text contains the
            // male string, counts as a conflict.
            when {
                currentState == 1 &&
                    current.contains(ContextUtils.getString(R.string.female)) -> true

                currentState == 2 &&
                    current.contains(ContextUtils.getString(R.string.male)) -> true

                else -> false
            }
        } ?: false
        
        if (includesDiffGender && !hasShownToast) {
            hasShownToast = true
            ContextUtils.toastResource(R.string.npc_avatar_desc_include_diff_gender)
        }
    }
}

/*
 * Holds the Mine page's views, each looked up by id once when bound, and wires them by hand
 * through three setters. Setting fragment attaches or clears every entry's click handler at once.
 * Setting viewModel fills the UID and the nickname input's IME handler straight away. Setting
 * lifecycleOwner together with viewModel starts following the nickname and count LiveData, and the
 * two may be set in either order because observation begins on whichever setter completes the
 * pair. Opening the nickname input is wired in the constructor and needs none of them.
 */
package com.garsaren.glow.business.user.impl.databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.user.impl.R
import com.garsaren.glow.common.ui.view.NoticeBadgeView
import com.garsaren.glow.common.ui.view.PileLayout
import unnamed.UserDetailFragment
import unnamed.UserDetailViewModel
import unnamed.showSoftInput

/**
 * Views of user_detail_fragment (the Mine page), wired by hand: setting [fragment] routes every
 * entry's click to it; setting [viewModel] and [lifecycleOwner] keeps the nickname, UID and counts
 * in step with the view model while the owner lives, and sends the nickname input's IME action to
 * [UserDetailViewModel.submitNickname]. Tapping the nickname opens that input.
 */
class UserDetailFragmentBinding private constructor(private val rootView: View) : ViewBinding {

    val userDetailNicknameTv: TextView = rootView.findViewById(R.id.userDetailNicknameTv)
    val userDetailUidTv: TextView = rootView.findViewById(R.id.userDetailUidTv)
    val userDetailBadge: NoticeBadgeView = rootView.findViewById(R.id.userDetailBadge)
    val userDetailEditTv: TextView = rootView.findViewById(R.id.userDetailEditTv)
    val userDetailNpcLyt: View = rootView.findViewById(R.id.userDetailNpcLyt)
    val userDetailNpcAvatarList: PileLayout = rootView.findViewById(R.id.userDetailNpcAvatarList)
    val userDetailNpcCountTv: TextView = rootView.findViewById(R.id.userDetailNpcCountTv)
    val userDetailTopicLyt: View = rootView.findViewById(R.id.userDetailTopicLyt)
    val userDetailTopicCountTv: TextView = rootView.findViewById(R.id.userDetailTopicCountTv)
    val userDetailMemoryLyt: View = rootView.findViewById(R.id.userDetailMemoryLyt)
    val userDetailMemoryCountTv: TextView = rootView.findViewById(R.id.userDetailMemoryCountTv)
    val userDetailCreateNpcTv: TextView = rootView.findViewById(R.id.userDetailCreateNpcTv)
    val userDetailNightModeTv: TextView = rootView.findViewById(R.id.userDetailNightModeTv)
    val userDetailShareTv: TextView = rootView.findViewById(R.id.userDetailShareTv)
    val userDetailFeedbackTv: TextView = rootView.findViewById(R.id.userDetailFeedbackTv)
    val userDetailSettingTv: TextView = rootView.findViewById(R.id.userDetailSettingTv)
    val userDetailAccountTv: TextView = rootView.findViewById(R.id.userDetailAccountTv)
    /**
     * Made visible by the nickname tap in the init block.
     */
    val userDetailInputLyt: View = rootView.findViewById(R.id.userDetailInputLyt)
    val userDetailInputEdt: EditText = rootView.findViewById(R.id.userDetailInputEdt)

    /**
     * Wired at construction, so tapping the nickname opens its input even before fragment or
     * viewModel is set.
     */
    init {
        userDetailNicknameTv.setOnClickListener {
            // Prefills the input with the nickname currently shown, so editing starts from it.
            userDetailInputEdt.setText(userDetailNicknameTv.text)
            userDetailInputLyt.visibility = View.VISIBLE
            // Focus is requested before the keyboard is asked for, so the keyboard opens on this
            // field.
            userDetailInputEdt.requestFocus()
            userDetailInputEdt.showSoftInput()
        }
    }

    override fun getRoot(): View = rootView

    /** The page whose handlers the entries call; null detaches them. */
    var fragment: UserDetailFragment? = null
        set(value) {
            field = value
            // Pairs each entry with the fragment handler it calls; the list is rebuilt on every
            // set.
            val clicks: List<Pair<View, (UserDetailFragment) -> Unit>> = listOf(
                userDetailNpcAvatarList to { f -> f.openAvatarPreview() },
                userDetailEditTv to { f -> f.openEditProfile() },
                userDetailUidTv to { f -> f.copyUid() },
                userDetailBadge to { f -> f.onNoticeClick() },
                userDetailNpcLyt to { f -> f.onNpcClick() },
                userDetailTopicLyt to { f -> f.onTopicClick() },
                userDetailMemoryLyt to { f -> f.onCreateMemoryClick() },
                userDetailCreateNpcTv to { f -> f.openUgcEditor() },
                userDetailNightModeTv to { f -> f.showNightModeDialog() },
                userDetailShareTv to { f -> f.openSettingShare() },
                userDetailFeedbackTv to { f -> f.openFeedback() },
                userDetailSettingTv to { f -> f.openAccountSettings() },
                userDetailAccountTv to { f -> f.onAccountClick() },
            )
            // A non-null fragment gives every entry a listener that captures it. A null fragment
            // passes a null listener, which removes the handler. Setting a new fragment replaces
            // the old listeners, so only the latest one receives taps.
            clicks.forEach { (view, action) ->
                view.setOnClickListener(value?.let { f -> View.OnClickListener { action(f) } })
            }
        }

    /** The state shown; takes effect together with [lifecycleOwner]. */
    var viewModel: UserDetailViewModel? = null
        set(value) {
            field = value
            // The UID is written once per view model, not observed, and a null view model clears
            // it to an empty string.
            userDetailUidTv.text = value?.uidText.orEmpty()
            // The handler's return value, which tells whether the action was consumed, comes from
            // submitNickname; a null view model removes the handler.
            userDetailInputEdt.setOnEditorActionListener(value?.let { vm ->
                TextView.OnEditorActionListener { tv, actionId, event -> vm.submitNickname(tv, actionId, event) }
            })
            // Starts observing if the lifecycle owner is already set; otherwise the lifecycleOwner
            // setter does it later.
            observe()
        }

    /** The lifecycle the view model's LiveData is followed with. */
    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            // Completes the pair when the view model came first; with a null owner or view model,
            // observe returns without registering.
            observe()
        }

    /**
     * LiveData delivers its current value to each observer once the owner is started, and drops
     * the observer when the owner is destroyed.
     */
    private fun observe() {
        val vm = viewModel ?: return
        val owner = lifecycleOwner ?: return
        // A null nickname shows as empty text; the count texts are written as given.
        vm.nickname.observe(owner) { userDetailNicknameTv.text = it.orEmpty() }
        vm.npcCountText.observe(owner) { userDetailNpcCountTv.text = it }
        vm.topicCountText.observe(owner) { userDetailTopicCountTv.text = it }
        vm.memoryCountText.observe(owner) { userDetailMemoryCountTv.text = it }
    }

    companion object {
        /** Binds a view inflated from user_detail_fragment; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): UserDetailFragmentBinding = UserDetailFragmentBinding(view)
    }
}

/*
 * A bottom dialog shows pages of generated avatars in a ViewPager2, lets the user regenerate (add
 * or cycle pages) and confirm one avatar. The outer fragment owns `pageNumbers`, which the inner
 * adapter reads to build one `AvatarBatchFragment` per page, all sharing the view model's
 * `batchId`. Page changes clear the shared selection and recompute `isLastPage`, which with
 * `disableInput` drives `confirmEnabled`. On confirm, a private picture with an
 * `ImageCropViewModel` parent is sent through `NpcRepository` and the dialog reports back via
 * events and the callback. Every other case crops the image and writes the result into the parent
 * host's `descLiveData`.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.databinding.UgcNpcAvatarSelectDialogBinding
import com.garsaren.glow.common.util.finishActivity
import com.garsaren.glow.common.util.safeDismiss
import unnamed.ImageEditor.Companion.autoCropImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `onShow`, used by `showFeedbackDialog`, comes from the delegated `FeedbackDialogPresenter`
 * instance, not from this class.
 */
class UgcNpcAvatarSelectDialogFragment :
    BaseDialogFragment(),
    DialogShowCallback by FeedbackDialogPresenter() {
    /**
     * Set only through `show`; it is not stored in the arguments bundle, so a fragment recreated
     * by the framework through its no-arg constructor has it null.
     */
    private var callback: (() -> Unit)? = null

    companion object {
        const val TAG = "UgcNpcStep2AvatarSelectDialogFragment"
        const val MAX_PAGES = 3
        const val PRIVATE_PICTURE_KEY = "is_private_picture"

        fun show(
            fm: FragmentManager,
            isPrivatePicture: Boolean = false,
            callback: (() -> Unit)? = null,
        ) {
            // An existing fragment under `TAG` makes the call a no-op, so the new callback and
            // flag are dropped rather than applied to the dialog already showing.
            if (fm.findFragmentByTag(TAG) != null) {
                return
            }
            UgcNpcAvatarSelectDialogFragment().apply {
                this.callback = callback
                this.arguments = bundleOf(PRIVATE_PICTURE_KEY to isPrivatePicture)
            }.show(fm, TAG)
        }
    }

    override fun getLayoutId() = R.layout.ugc_npc_avatar_select_dialog

    override fun getTheme(): Int {
        return R.style.UgcBottomInOutDialog
    }

    /**
     * Missing arguments or a missing key both yield false.
     */
    val isPrivatePicture by lazy { arguments?.getBoolean(PRIVATE_PICTURE_KEY) ?: false }

    override val viewModel by viewModels<AvatarSelectViewModel> {
        AvatarSelectViewModel.ViewModelFactory()
    }

    class AvatarSelection(
        val page: Int,
        val url: String?,
        val traceId: String?,
        val batchId: String,
        val index: Int,
    )

    class AvatarSelectViewModel : BaseViewModel() {
        /**
         * Computed once per view model instance from the user id and the current millisecond time,
         * so every page and every tracking call in one dialog session shares the same batch id.
         */
        private val batchIdSeed by lazy { "${AccountManager.getUserInfo().userId}-${System.currentTimeMillis()}" }

        val batchId: String
            get() = batchIdSeed

        val disableInput = MutableLiveData(false)
        val selectedAvatar: MutableLiveData<AvatarSelection?> = MutableLiveData(null)
        val isLastPage: MutableLiveData<Boolean> = MutableLiveData(true)
        /**
         * Null values count as permissive: confirm is enabled unless `isLastPage` is false or
         * `disableInput` is true. Example: on page 1 of 3, `isLastPage` is false, so confirm is
         * off; on page 3 with input enabled it is on.
         */
        val confirmEnabled: MediatorLiveData<Boolean> =
            MediatorLiveData<Boolean>().merge(
                isLastPage,
                disableInput,
            ) { isLastPage, disableInput ->
                (isLastPage != false) && (disableInput != true)
            }

        class ViewModelFactory : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Ignores `modelClass` and always returns a new `AvatarSelectViewModel` through an
                // unchecked cast.
                return AvatarSelectViewModel() as T
            }
        }
    }

    /**
     * Item ids are the page numbers themselves, so after `notifyDataSetChanged` existing pages
     * keep their fragments and only new numbers create new ones.
     */
    inner class AvatarPagerAdapter(
        fragment: Fragment,
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return pageNumbers.size
        }

        override fun createFragment(position: Int): Fragment {
            AppLogger.logger2("jdoe") { "ViewPager createFragment position: $position" }
            return AvatarBatchFragment.newInstance(
                pageNumbers[position],
                viewModel.batchId,
                isPrivatePicture,
            )
        }

        override fun getItemId(position: Int): Long {
            return pageNumbers[position].toLong()
        }

        /**
         * Must agree with `getItemId`: an id is kept only while its page number is still in
         * `pageNumbers`.
         */
        override fun containsItem(itemId: Long): Boolean {
            return pageNumbers.contains(itemId.toInt())
        }
    }

    /**
     * Holds page numbers 1, 2, 3 in order; it only grows, and only inside `advancePage`.
     */
    private val pageNumbers = arrayListOf<Int>()

    override fun bindView(view: View): ViewBinding {
        return UgcNpcAvatarSelectDialogBinding.bind(view).apply {
            ugcSelectAvatarPager.adapter = AvatarPagerAdapter(this@UgcNpcAvatarSelectDialogFragment)
            // With at most three pages, a limit of two keeps every page's fragment alive from any
            // position, so `trySubmitFeedback` can scan all batch fragments.
            ugcSelectAvatarPager.offscreenPageLimit = 2
            ugcSelectAvatarPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    AppLogger.logger2("jdoe") { "onPageSelected position: $position" }
                    val fragmentViewModel = this@UgcNpcAvatarSelectDialogFragment.viewModel
                    // Clearing the selection on a page switch stops confirm from using an avatar
                    // picked on another page.
                    if (fragmentViewModel.selectedAvatar.value != null) {
                        fragmentViewModel.selectedAvatar.value = null
                    }
                    indicator.setSelectedIndex(position)
                    fragmentViewModel.isLastPage.value = (position == pageNumbers.size - 1)
                }
            })
            viewModel = this@UgcNpcAvatarSelectDialogFragment.viewModel
            fragment = this@UgcNpcAvatarSelectDialogFragment
            lifecycleOwner = this@UgcNpcAvatarSelectDialogFragment
            executePendingBindings()

            dialog?.layoutBottom()
        }
    }

    override val viewBinding: UgcNpcAvatarSelectDialogBinding
        get() = super.viewBinding as UgcNpcAvatarSelectDialogBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPrivatePicTexts()
        // The first call adds page 1; `isLastPage` is then set directly instead of waiting for
        // `onPageSelected`, so confirm starts enabled.
        advancePage()
        viewModel.isLastPage.value = true
    }

    fun showFeedbackDialog() {
        this.onShow(childFragmentManager)
    }

    /**
     * Null unless the parent is a `BaseScreenFragment` whose view model implements
     * `NpcAvatarContract.AvatarViewActions`; callers fall back to defaults such as index 1.
     */
    fun getParentHost() =
        (parentFragment as? BaseScreenFragment)?.viewModel as? NpcAvatarContract.AvatarViewActions

    private fun bindPrivatePicTexts() {
        if (isPrivatePicture) {
            viewBinding.ugcSelectAvatarTitleTv.text = getString(R.string.private_pic_dialog_title)
            viewBinding.ugcSelectAvatarSubTitleTv.text = getString(R.string.private_pic_dialog_sub_title)
            viewBinding.ugcNpcStep2ConfirmTv.text = getString(R.string.private_pic_dialog_confirm_btn)

            viewBinding.ugcSelectAvatarFeedbackTv.setTextColor(requireContext().getColor(R.color.c36))
            viewBinding.ugcSelectAvatarFeedbackTv.setDrawableBottom(null)
        }
    }

    // Adds a new page until MAX_PAGES exist, then cycles through the existing pages.
    private fun advancePage() {
        // Trace: sizes 0, 1 and 2 grow to [1], [1,2] and [1,2,3]. After that, the current item 2
        // wraps to (2+1) % 3 = 0.
        if (pageNumbers.size < MAX_PAGES) {
            // An empty list yields 0, so the first page number is 1.
            val currentPage = pageNumbers.lastOrNull() ?: 0
            pageNumbers.add(currentPage + 1)
            viewBinding.indicator.setDotCount(pageNumbers.size)
            viewBinding.indicator.setSelectedIndex(pageNumbers.size - 1)
            // The dot indicator stays hidden while only one page exists.
            viewBinding.indicator.visibility = if (pageNumbers.size > 1) View.VISIBLE else View.GONE
            viewBinding.ugcSelectAvatarPager.adapter?.notifyDataSetChanged()
            viewBinding.ugcSelectAvatarPager.setCurrentItem(pageNumbers.size - 1)
        } else {
            val newPage =
                (viewBinding.ugcSelectAvatarPager.currentItem + 1) % MAX_PAGES
            viewBinding.ugcSelectAvatarPager.setCurrentItem(newPage, true)
            viewBinding.indicator.setSelectedIndex(newPage)
        }
    }

    /**
     * Sources already tracked, so repeated feedback on the same source sends `trackReplaceClick`
     * once. A null source is never added, so it is tracked every time.
     */
    private val sentUrls = arrayListOf<String?>()

    fun trySubmitFeedback() {
        // The first page fragment whose avatar list is non-null and whose every url fails
        // TextFilter.isValid is reloaded in place. The method then returns without tracking or
        // advancing. An empty list passes the check.
        val fragments = childFragmentManager.fragments
        for (fragment in fragments) {
            val viewModel = (fragment as? AvatarBatchFragment)?.viewModel
            if (viewModel != null) {
                val selectedAvatars = viewModel.avatarsLiveData.value
                if (selectedAvatars != null &&
                    selectedAvatars.all { !TextFilter.isValid(it.urlLiveData.value) }
                ) {
                    viewModel.loadAvatars()
                    return
                }
            }
        }

        (fragments.firstOrNull() as? AvatarBatchFragment)
            ?.viewModel
            ?.getSelectedAvatar()
            ?.let {
                // The avatar comes from whichever `AvatarBatchFragment` is first in the child
                // fragment list, not necessarily the page on screen.
                val parentViewModel = getParentHost()
                if (it.source !in sentUrls) {
                    if (it.source != null) {
                        sentUrls.add(it.source!!)
                    }

                    // Only the private branch adds an `npc_id` extra, and only when the parent is
                    // an `ImageCropViewModel`; otherwise the extra map is empty.
                    if (isPrivatePicture) {
                        PortraitEventTracker.trackReplaceClick(
                            it.source,
                            viewModel.batchId,
                            it.urlLiveData.value,
                            parentViewModel?.selectedIndexLiveData?.value ?: 1,
                            parentViewModel?.portraitDetail?.joinNonEmpty(),
                            (parentViewModel as? AvatarDescSource)?.eventParams
                                ?: UgcEventParams(),
                            mutableMapOf<String, Any>().apply {
                                (parentViewModel as? ImageCropViewModel)?.npc?.let { npc ->
                                    put("npc_id", npc.npcGroupId)
                                }
                            },
                        )
                    } else {
                        PortraitEventTracker.trackReplaceClick(
                            it.source,
                            viewModel.batchId,
                            it.urlLiveData.value,
                            parentViewModel?.selectedIndexLiveData?.value ?: 1,
                            parentViewModel?.portraitDetail?.joinNonEmpty(),
                            (parentViewModel as? AvatarDescSource)?.eventParams
                                ?: UgcEventParams(),
                        )
                    }
                }
            }
        // Runs whether or not tracking happened, but is skipped when a page was reloaded above.
        advancePage()
    }

    @Suppress("unused")
    fun onAvatarConfirmClick() {
        // Confirm needs a current selection with a non-empty url; otherwise it silently does
        // nothing.
        val selectedAvatar = viewModel.selectedAvatar.value ?: return
        if (!selectedAvatar.url.isNotNullOrEmpty()) {
            return
        }
        val parentViewModel = getParentHost()
        // Both conditions are required; a private picture whose parent is not an
        // `ImageCropViewModel` takes the crop path below.
        if (isPrivatePicture && parentViewModel is ImageCropViewModel) {
            // Position example: page 2, index 3 gives (2-1)*6+3+1 = 10.
            PortraitEventTracker.trackPortraitConfirmClick(
                selectedAvatar.traceId,
                viewModel.batchId,
                selectedAvatar.url,
                parentViewModel.selectedIndexLiveData?.value ?: 1,
                (parentViewModel as? AvatarDescSource)?.eventParams.orDefault(),
                // Six avatars per page; position is 1-based across all pages.
                mapOf(
                    "npc_id" to parentViewModel.npc.npcGroupId,
                    "position" to (selectedAvatar.page - 1) * 6 + selectedAvatar.index + 1,
                ),
            )
            // `Main.immediate` starts the loading state without a dispatch delay when already on
            // the main thread; only the repository call moves to IO.
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                viewModel.loadingState.value = LoadingState()
                val result =
                    withContext(Dispatchers.IO) {
                        // The empty-string fallback matters mainly for the parent's `avatarUrl`,
                        // since the selected url was already checked non-empty.
                        NpcRepository.chooseMultiImg(
                            parentViewModel.npc.npcGroupId,
                            AccountManager.getUserInfo().userId,
                            selectedAvatar.url ?: "",
                            parentViewModel.avatarUrl.value ?: "",
                        )
                    }
                // Replaces the loading state once the call returns, whether it succeeded or
                // failed.
                viewModel.loadingState.value = TextContent()
                if (result) {
                    // Both events carry the NPC group id and are posted before the callback runs
                    // or the activity finishes.
                    EventBusRegistry.instance.post(NpcChangedEvent(parentViewModel.npc.npcGroupId))
                    EventBusRegistry.instance.post(PrivatePictureCreateEvent(parentViewModel.npc.npcGroupId))
                    if (callback != null) {
                        callback?.invoke()
                    } else {
                        finishActivity()
                    }
                } else {
                    // On failure the dialog stays open, so the user can confirm again.
                    ContextUtils.toastOnActivity(R.string.network_error_retry)
                }
            }
        } else {
            PortraitEventTracker.trackPortraitConfirmClick(
                selectedAvatar.traceId,
                viewModel.batchId,
                selectedAvatar.url,
                parentViewModel?.selectedIndexLiveData?.value ?: 1,
                (parentViewModel as? AvatarDescSource)?.eventParams.orDefault(),
            )
            // The crop callback reads the parent host again rather than reusing `parentViewModel`.
            // If no host is found, the description is not written, but the dialog is still
            // dismissed and the callback invoked.
            selectedAvatar.url?.let { url ->
                autoCropImage(url, ImageEditor.DEFAULT_CROP_RECT) { uri, _ ->
                    getParentHost()?.let {
                        // A null crop uri falls back to the original url, so the first field is
                        // never null when the url is set.
                        it.descLiveData.value =
                            AvatarDescData(
                                uri?.toString() ?: selectedAvatar.url,
                                selectedAvatar.url,
                                it.portraitDetail.joinNonEmpty(),
                                it.cropResultPair?.second?.flattenToString(),
                                selectedAvatar.traceId,
                                viewModel.batchId,
                            )
                    }
                    safeDismiss()
                    callback?.invoke()
                }
            }
        }
    }
}

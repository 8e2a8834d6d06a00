/*
 * Shows avatar templates as pages of six items in a ViewPager2, with a dot indicator and a status
 * text that follows the loading state. The nested ViewModel is built by a factory from the
 * new-style argument and the current template tag in the activity-scoped AvatarDescSource. It
 * loads portrait options on primaryDispatcher, groups them and marks the item matching the current
 * template as selected. It then stores the groups in LiveData and refreshes the pager and
 * indicator through the fragment's binding. Each page forwards chosen items to the callback passed
 * to newInstance, and a reload is allowed only after a failed load.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.util.isSafeForUI
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.TemplateSelectAdapter.TemplateItem

class UgcAvatarTemplateContainerFragment : BaseScreenFragment() {

    /**
     * Set by newInstance; every page's choices are forwarded here and are dropped while it is
     * null.
     */
    private var templateSelectCallback: ItemListener? = null

    override val layoutId: Int = R.layout.ugc_avatar_template_contaier_fragment
    /**
     * Casts the base class's viewBinding, which bindView creates as this binding type.
     */
    val binding: UgcAvatarTemplateContaierFragmentBinding
        get() = viewBinding as UgcAvatarTemplateContaierFragmentBinding

    /**
     * A factory is needed because the ViewModel takes constructor arguments; a missing new-style
     * argument counts as false.
     */
    override val viewModel by viewModels<ViewModel> {
        val shard = activityViewModels<AvatarDescSource>().value
        ViewModel.TemplateViewModelFactory(
            isNewStyle = arguments?.getBoolean(ARG_IS_NEW_STYLE) ?: false,
            curTemplate = shard.templateTag.value?.run {
                // Inside the AvatarTagSpans scope, removeTagSpan is applied to the tag text with
                // the template label string, and loadTemplateData compares the result against item
                // subtitles.
                with(AvatarTagSpans) { removeTagSpan(ContextUtils.getString(R.string.avatar_desc_tag_template)) }
            }
        )
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        // A load starts on every view creation; in the old style it only sets the empty text.
        viewModel.loadTemplateData(this)
        viewModel.loadingState.observe(viewLifecycleOwner) {
            // Updates are skipped whenever isSafeForUI reports false.
            if (!isSafeForUI()) return@observe
            if (it is ErrorDialogState) {
                // On failure the status text gets a retry icon at its end; mutate stops the tint
                // from changing other users of the same drawable.
                binding.avatarTemplateStateTv.setDrawableEnd(
                    drawable = ContextUtils.getDrawable(R.drawable.ugc_template_fail_retry_ic)
                        ?.mutate()
                        ?.apply { setTint(ContextUtils.getColor(R.color.c1_60)) },
                    drawablePadding = DisplayUtils.dpToPxRounded(4f)
                )
            } else {
                // Every other state removes the icon.
                binding.avatarTemplateStateTv.setDrawableEnd(null, 0)
            }
        }
    }

    /**
     * Only a failed load can be retried, so calls during loading or after success start no second
     * load.
     */
    fun reloadTemplates() {
        if (viewModel.loadingState.value !is ErrorDialogState) return
        viewModel.loadTemplateData(this)
    }

    @Suppress("MagicNumber")
    override fun bindView(view: View): ViewBinding =
        UgcAvatarTemplateContaierFragmentBinding.bind(view).apply {
            avatarTemplateVp.apply {
                adapter = object : FragmentStateAdapter(this@UgcAvatarTemplateContainerFragment) {
                    // The page count is the number of groups in templateGroups, so no pages show
                    // before the first successful load.
                    override fun getItemCount(): Int =
                        this@UgcAvatarTemplateContainerFragment.viewModel.templateGroups.value?.size.orDefault(0)

                    // Each page gets its index and a listener that reads templateSelectCallback
                    // when an item is chosen, not when the page is created.
                    override fun createFragment(position: Int): Fragment =
                        TemplatePageFragment.newInstance(
                            position,
                            object : ItemListener {
                                override fun onItemChosen(item: TemplateItem) {
                                    templateSelectCallback?.onItemChosen(item)
                                }
                            }
                        )
                }
                // Keeps the dot indicator on the page the user swiped to.
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        avatarIndicator.setSelectedIndex(position)
                    }
                })
                fixOverScrollMode(2)
            }
            val padding = DisplayUtils.dpToPxRounded(9f)
            // The scaffold's top margin is one third of the screen width less 9dp of padding on
            // each side, minus 2×3dp; for example, at 1080px and 3x density: (1080 − 54) / 3 − 18
            // = 324px.
            val scaffoldHeight = (ContextUtils.getScreenWidth(requireContext()) - padding * 2) / 3 -
                DisplayUtils.dpToPxRounded(3f) * 2
            avatarScaffold.setMarginTop(scaffoldHeight)
            // Fills the layout's binding variables; the lifecycle owner lets LiveData bound in the
            // layout, such as title, update. executePendingBindings applies them now instead of on
            // the next frame.
            viewModel = this@UgcAvatarTemplateContainerFragment.viewModel
            fragment = this@UgcAvatarTemplateContainerFragment
            lifecycleOwner = this@UgcAvatarTemplateContainerFragment.viewLifecycleOwner
            executePendingBindings()
        }

    // This screen registers no extra state context.
    override fun BaseDialogFragment.registerStateContext() {
    }

    override fun BaseScreenFragment.registerStateContext() {
    }

    class ViewModel(
        private val isNewStyle: Boolean,
        private val curTemplate: CharSequence?,
    ) : BaseViewModel() {

        /**
         * Loading and failure map to fixed strings, and TextContent supplies its own text.
         */
        val title: LiveData<String> = loadingState.map {
            when (it) {
                is LoadingState -> ContextUtils.getString(R.string.avatar_template_loading)
                is ErrorDialogState -> ContextUtils.getString(R.string.avatar_template_failed)
                is TextContent -> it.content
            }
        }

        /**
         * Holds one inner list per pager page and starts empty, so the pager starts with no pages.
         */
        val templateGroups: MutableLiveData<List<List<TemplateItem>>> = MutableLiveData(
            mutableListOf()
        )

        @Suppress("MagicNumber")
        fun loadTemplateData(fragment: UgcAvatarTemplateContainerFragment) {
            // Runs in viewModelScope, so a pending load ends when the ViewModel is cleared. The
            // grouping runs on primaryDispatcher, and the LiveData writes happen back in this
            // launch context.
            viewModelScope.launch(AsyncHandlers.fastMainScope.immediate) {
                if (!isNewStyle) {
                    // The old style never loads and only shows the empty text.
                    loadingState.value = TextContent(ContextUtils.getString(R.string.avatar_template_empty))
                    return@launch
                }
                loadingState.value = LoadingState()
                val (status, templateList) = withContext(AsyncHandlers.primaryDispatcher) {
                    // The first component becomes the status flag checked below.
                    val (portraitPropertyStrings, portraitOptions) = NpcRepository.getPortraitFilter()
                    // Positions are 1-based and written into the options themselves, so the first
                    // option gets 1.
                    portraitOptions.forEachIndexed { index, it -> it.position = index + 1 }
                    portraitPropertyStrings to mutableListOf<List<TemplateItem>>().apply {
                        // Options are cut into full groups of six plus one remainder group; for
                        // example, 14 options give [0,6), [6,12) and [12,14), which makes three
                        // pages.
                        val groupCount = portraitOptions.size / 6
                        repeat(groupCount) { index ->
                            val fromIndex = index * 6
                            val toIndex = (index + 1) * 6
                            val endIndex = toIndex.coerceAtMost(portraitOptions.size)
                            if (endIndex > fromIndex) {
                                add(
                                    portraitOptions.subList(fromIndex, endIndex)
                                        .map { TemplateItem(it) }
                                        .toList()
                                )
                            }
                        }
                        if (portraitOptions.size % 6 > 0) {
                            add(
                                portraitOptions.subList(groupCount * 6, portraitOptions.size)
                                    .map { TemplateItem(it) }
                                    .toList()
                            )
                        }
                    }
                }
                when {
                    // A false status shows the error state whatever the list holds, which enables
                    // reloadTemplates.
                    !status -> loadingState.value = ErrorDialogState()
                    // A successful but empty result shows the empty text and leaves templateGroups
                    // unchanged.
                    templateList.isEmpty() ->
                        loadingState.value = TextContent(ContextUtils.getString(R.string.avatar_template_empty))
                    else -> {
                        templateList.forEach { group ->
                            group.forEach {
                                // Only items whose subtitle equals curTemplate are selected, and
                                // every other item is explicitly cleared.
                                it.selectedState.value = it.subtitle == curTemplate
                            }
                        }
                        // This must be set before notifyDataSetChanged so that getItemCount reads
                        // the new group count.
                        templateGroups.value = templateList
                        // The ViewModel updates the pager and indicator itself, so the fragment
                        // passed in must still have its binding.
                        fragment.binding.run {
                            avatarTemplateVp.adapter?.notifyDataSetChanged()
                            avatarIndicator.setDotCount(templateList.size)
                        }
                        // Ends loading; because the state is not an error, the observer also
                        // removes the retry icon.
                        loadingState.value = TextContent()
                        if (fragment.isSafeForUI()) {
                            // The scaffold is hidden only after a successful, non-empty load.
                            fragment.binding.avatarScaffold.visibility = View.GONE
                        }
                    }
                }
            }
        }

        /**
         * Every ViewModel it creates gets the same two values, whatever modelClass is requested.
         */
        class TemplateViewModelFactory(
            private val isNewStyle: Boolean,
            private val curTemplate: CharSequence?,
        ) : ViewModelProvider.Factory {

            /**
             * The fully qualified androidx type is used because the nested class named ViewModel
             * shadows it here.
             */
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                ViewModel(isNewStyle, curTemplate) as T
        }
    }

    companion object {

        const val TAG = "UgcAvatarTemplateContainerFragment"

        /**
         * Bundle key for the new-style flag, which the viewModel factory reads.
         */
        private const val ARG_IS_NEW_STYLE = "is_new_style"

        /**
         * The flag goes into the arguments Bundle, while the callback is assigned directly on the
         * new instance.
         */
        fun newInstance(
            isNewStyle: Boolean,
            templateSelectCallback: ItemListener? = null
        ): UgcAvatarTemplateContainerFragment = UgcAvatarTemplateContainerFragment().apply {
            arguments = bundleOf(ARG_IS_NEW_STYLE to isNewStyle)
            this.templateSelectCallback = templateSelectCallback
        }
    }
}

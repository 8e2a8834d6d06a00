/*
 * Shows one page of six generated avatar candidates in a grid and keeps its selection in step with
 * the enclosing selection dialog. The nested view model first fills the page with empty
 * placeholder items. It then fetches image URLs on a background dispatcher, using a request body
 * built from the grandparent screen's view model, and swaps in a masked URL for each sensitive
 * image. Each view holder watches its item's URL to stop the loading spinner and report a view
 * event, and watches the page's selected index to mark the chosen cell. The page's selected index
 * is pushed into the dialog's shared selectedAvatar, and a selection made on another page resets
 * this page back to -1.
 */
package unnamed

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.gson.JsonObject
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.impl.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AvatarBatchFragment.AvatarAdapter.AvatarItem
import unnamed.AvatarBatchFragment.AvatarAdapter.AvatarViewHolder
import com.drakeet.multitype.MultiTypeAdapter

/**
 * ItemViewBinder calls are delegated to an AvatarPreviewPresenter created along with the fragment.
 */
class AvatarBatchFragment : BaseScreenFragment(),
    ItemViewBinder by AvatarPreviewPresenter() {

    /**
     * Built on first use; each preview click in a cell is routed back to the fragment's onPreview
     * with the item and the cell view.
     */
    val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(
                AvatarItem::class.java,
                AvatarAdapter(this@AvatarBatchFragment) { item, itemView ->
                    this@AvatarBatchFragment.onPreview(item, itemView)
                }
            )
        }
    }

    /**
     * Page number of this fragment among the dialog's pages, 0 when there are no arguments; it
     * tags selections sent to the dialog and decides which of them this page may clear.
     */
    private val currentPage by lazy {
        arguments?.getInt(ARG_PAGE) ?: 0
    }

    /**
     * The factory only runs when the view model is first created, so the request body is read from
     * the grandparent's view model once; missing arguments give an empty batch id and a
     * non-private request.
     */
    override val viewModel by viewModels<AvatarBatchViewModel> {
        AvatarBatchViewModel.Factory(
            avatarRequestBody = buildRequestBody(),
            batchId = arguments?.getString(ARG_BATCH_ID) ?: "",
            isPrivatePicture = arguments?.getBoolean("is_private_picture") ?: false
        )
    }

    override val layoutId: Int
        get() = R.layout.ugc_npc_avatar_batch_fragment

    override val viewBinding: UgcNpcAvatarBatchFragmentBinding
        get() = super.viewBinding as UgcNpcAvatarBatchFragmentBinding

    /**
     * Returns the data binding that the base class exposes as viewBinding, so layout expressions
     * can reach vm and fragment.
     */
    override fun bindView(view: View): ViewBinding {
        return UgcNpcAvatarBatchFragmentBinding.bind(view).apply {
            // Even spacing around every avatar cell
            ugcSelectAvatarRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Applied on every side of each cell, so neighbouring cells sit 4dp apart and the
                // outer cells 2dp from the list edge.
                val space = root.context.dp2px(2f)

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    outRect.left = space
                    outRect.top = space
                    outRect.right = space
                    outRect.bottom = space
                }
            })
            // The view lifecycle owner makes LiveData in the layout stop updating when the view is
            // destroyed, even while the fragment lives on.
            vm = viewModel
            fragment = this@AvatarBatchFragment
            lifecycleOwner = this@AvatarBatchFragment.viewLifecycleOwner
            executePendingBindings()
        }
    }

    @SuppressLint("NullSafeMutableLiveData")
    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        Logger.e("nemo") { "AvatarBatchFragment create" }

        // Match the page height to the avatar list once it has been laid out
        if (ViewCompat.isLaidOut(viewBinding.ugcSelectAvatarRv) && !viewBinding.ugcSelectAvatarRv.isLayoutRequested) {
            // Already-measured case: the height is copied straight away unless it is still 0.
            if (viewBinding.ugcSelectAvatarRv.height > 0) {
                view.setHeight(viewBinding.ugcSelectAvatarRv.height)
            }
        } else {
            // Not yet measured: this listener removes itself on the first layout pass, whether or
            // not the height is positive by then.
            viewBinding.ugcSelectAvatarRv.addOnLayoutChangeListener(object :
                View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    if (v.height > 0) {
                        view.setHeight(v.height)
                    }
                }
            })
        }

        val recyclerView = viewBinding.ugcSelectAvatarRv
        // This second listener stays until it sees a positive height, covering a first pass above
        // that reported 0; after that the page height is not changed here even if the list later
        // resizes.
        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // A null view counts as height 0 and keeps the listener attached.
                if (v?.height.orDefault(0) > 0) {
                    view.setHeight(v!!.height)
                    recyclerView.removeOnLayoutChangeListener(this)
                }
            }
        })
        // The dialog's input is disabled while this page has nothing pickable: an empty list, only
        // sensitive images, or only empty URLs, as the six placeholders have during loading.
        viewModel.avatarsLiveData.observe(this) {
            // Null values are skipped, leaving the dialog's flag as it was.
            if (it == null) return@observe

            (parentFragment as? UgcNpcAvatarSelectDialogFragment)?.viewModel?.disableInput?.value =
                it.isEmpty() || it.all { AvatarUrls.isSensitiveAvatar(it.urlLiveData.value) } || it.all {
                    it.urlLiveData.value.isNullOrEmpty()
                           }
        }

        // Publishes local selection changes to the dialog: index 3 with a loaded list sends this
        // page, item 3's URL, its source as trace id, the batch id and index 3; an index beyond
        // the list sends nothing.
        viewModel.selectedIndexLiveData.observe(this) {
            val parentViewModel =
                (parentFragment as? UgcNpcAvatarSelectDialogFragment)?.viewModel
            val parentSelectedAvatarUrl = parentViewModel?.selectedAvatar

            Logger.e("nemo") { "parentSelectedAvatarUrl: ${parentSelectedAvatarUrl}, avatarSelectedIndex: $it" }
            if (it > -1) {
                val list = viewModel.avatarsLiveData.value
                val selected = (list?.getOrNull(it))
                if (selected != null && parentSelectedAvatarUrl != null) {
                    parentSelectedAvatarUrl.value = UgcNpcAvatarSelectDialogFragment.AvatarSelection(
                        page = currentPage,
                        url = selected.urlLiveData.value,
                        traceId = selected.source,
                        batchId = viewModel.batchId,
                        index = it
                    )
                }
            } else if (parentSelectedAvatarUrl != null && parentSelectedAvatarUrl.value != null && parentSelectedAvatarUrl.value?.page == currentPage) {
                // Deselecting clears the dialog's selection only when it belongs to this page, so
                // it cannot wipe a choice made on another page.
                parentSelectedAvatarUrl.value = null
            }
        }

        (parentFragment as? UgcNpcAvatarSelectDialogFragment)?.viewModel?.selectedAvatar?.observe(
            this
        ) {
            // When the dialog's shared selection is null, names another page, or carries a URL
            // other than this page's selected item, this page drops its own selection.
            Logger.e("nemo") { "selectedAvatarUrl changed it.page: ${it?.page}, it.url: ${it?.url}, currentPage: $currentPage" }
            if (it?.page != currentPage || it?.url != (viewModel.avatarsLiveData.value?.getOrNull(
                    viewModel.selectedIndexLiveData.value.orDefault(-1)
                )?.urlLiveData?.value)
            ) {
                // Writes -1 only when the index is not already -1, which ends the chain where a
                // reset here clears the dialog and the dialog's null comes back to this observer.
                // For example, picking on page 1 resets page 0 to -1, and page 0's index observer
                // leaves the dialog alone because the selection is tagged page 1.
                if (viewModel.selectedIndexLiveData.value == null || viewModel.selectedIndexLiveData.value != -1) {
                    viewModel.selectedIndexLiveData.value = -1
                }
            }
        }
        // Loading starts only after all the observers above are registered.
        viewModel.loadAvatars()
    }

    /**
     * Reloads the page: the six placeholders come back and the selection is reset to -1.
     */
    fun refresh() {
        viewModel.loadAvatars()
    }

    /**
     * Also drops the dialog's selection, but only if that selection came from this page.
     */
    @SuppressLint("NullSafeMutableLiveData")
    override fun onDestroyView() {
        (parentFragment as? UgcNpcAvatarSelectDialogFragment)?.viewModel?.let {
            if (it.selectedAvatar.value?.page == currentPage) {
                it.selectedAvatar.value = null
            }
        }
        super.onDestroyView()
    }

    /**
     * Builds the preview request body in one of two shapes. A crop view model sends npc id, user
     * id, base image URL, extra description and head location; any other AvatarDescSource sends
     * portrait detail and gender, plus reference portrait and style when present. With no source,
     * an empty JsonObject is returned.
     */
    private fun buildRequestBody(): JsonObject {
        val imageCropViewModel = getAvatarSource() as? ImageCropViewModel
        var obj = imageCropViewModel?.let {
            GsonProvider.toJsonObject(
                "npc_id" to it.npc?.npcGroupId,
                "user_id" to AccountManager.getUserInfo().userId,
                "base_img_url" to it.avatarUrl.value,
                "new_img_desc" to it.extraDesc.value?.toString(),
                "head_location" to it.toRectJson()
            )
        }

        // Reached when the source is not an ImageCropViewModel or there is no source at all.
        if (obj == null) {
            val avatarDescSource = getAvatarSource()
            obj = if (avatarDescSource != null) {
                // Gender falls back to 1 when the source holds no value.
                GsonProvider.toJsonObject(
                    "portrait_desc_detail" to GsonProvider.toJsonElement(avatarDescSource.portraitDetail),
                    "gender" to avatarDescSource.genderLiveData.value.orDefault(1)
                ).also { obj ->
                    avatarDescSource.refBust?.second?.let {
                        // An empty reference string is left out of the body rather than sent.
                        it.takeIf { it.isNotEmpty() }?.run {
                            obj.addProperty("reference_portrait", this)
                        }
                    }
                    avatarDescSource.avatarStyle.value?.let {
                        obj.addProperty("portrait_style", it.styleId)
                    }
                }
            } else null
        }
        return obj ?: JsonObject()
    }

    /**
     * Reads the view model of the fragment two levels up; null when there is no such fragment, it
     * is not a BaseScreenFragment, or its view model is not an AvatarDescSource.
     */
    fun getAvatarSource(): AvatarDescSource? =
        (parentFragment?.parentFragment as? BaseScreenFragment)?.viewModel as? AvatarDescSource

    companion object {
        const val ARG_PAGE = "page"
        const val ARG_BATCH_ID = "batch_id"
        /**
         * These keys must match those read by currentPage and the view model factory; the
         * private-picture key is a literal in both places.
         */
        fun newInstance(page: Int, batchId: String, isPrivatePicture: Boolean = false) =
            AvatarBatchFragment().apply {
                arguments = bundleOf(
                    ARG_PAGE to page,
                    ARG_BATCH_ID to batchId,
                    "is_private_picture" to isPrivatePicture
                )
            }
    }

    /**
     * Adapts AvatarItem rows to AvatarViewHolder, handing each holder the fragment and the preview
     * callback.
     */
    class AvatarAdapter(
        val fragment: AvatarBatchFragment,
        private val onPreviewCallback: (AvatarItem, View) -> Unit
    ) : BaseListAdapter<AvatarItem, AvatarViewHolder>() {
        override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): AvatarViewHolder {
            return AvatarViewHolder(
                fragment,
                onPreviewCallback,
                inflater.inflate(R.layout.ugc_avatar_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: AvatarViewHolder, item: AvatarItem) {
            holder.bind(item)
        }

        /**
         * Each holder observes the fragment-wide selected index, so every cell on the page reacts
         * to any selection.
         */
        class AvatarViewHolder(
            val fragment: AvatarBatchFragment,
            private val onPreviewCallback: (AvatarItem, View) -> Unit,
            view: View
        ) : RecyclerView.ViewHolder(view) {
            /**
             * The item currently shown; null until the first bind, so the observers and callbacks
             * use safe calls.
             */
            var item: AvatarItem? = null
            val binding: UgcAvatarItemBinding = UgcAvatarItemBinding.bind(view).apply {
                lifecycleOwner = fragment.viewLifecycleOwner
            }

            /**
             * Sets loadedLiveData true only for the cell whose index equals the selected one: with
             * 3 selected, only item 3 is true, and -1 makes every cell false.
             */
            private val selectedObserver = Observer<Int> {
                item?.loadedLiveData?.value = item?.index == it
            }

            /**
             * When invoked, records a successful image load on the item's selectedLiveData.
             */
            val onSuccess: ((Drawable?) -> Unit) = {
                item?.selectedLiveData?.updateValue(true)
            }

            /**
             * A failure is recorded only once a URL exists, so errors while the cell is still an
             * empty placeholder leave the flag as it was.
             */
            val onError: ((Exception?) -> Unit) = {
                if (item?.urlLiveData?.value.isNotNullOrEmpty()) {
                    item?.selectedLiveData?.updateValue(false)
                }
            }

            /**
             * Runs for each URL value, including the initial empty one; a non-empty URL reports a
             * portrait view with the item's original URL and stops the spinner and the counter.
             */
            private val urlObserver = Observer<String> {
                if (it.isNotEmpty()) {
                    // Private pictures add the npc id to the event when the source is a crop view
                    // model with an npc.
                    if (fragment.viewModel.isPrivatePic) {
                        PortraitEventTracker.trackPortraitView(
                            descType = item?.source,
                            batchId = fragment.viewModel.batchId,
                            url = item?.originalUrl,
                            eventParams = (fragment.getAvatarSource() as? AvatarDescSource)?.eventParams
                                ?: UgcEventParams(),
                            extraKVs = mutableMapOf<String, Any?>().apply {
                                (fragment.getAvatarSource() as? ImageCropViewModel)?.let { crop ->
                                    crop.npc?.let { put("npc_id", it.npcGroupId) }
                                }
                            }
                        )
                    } else {
                        PortraitEventTracker.trackPortraitView(
                            descType = item?.source,
                            batchId = fragment.viewModel.batchId,
                            url = item?.originalUrl,
                            eventParams = (fragment.getAvatarSource() as? AvatarDescSource)?.eventParams
                                ?: UgcEventParams()
                        )
                    }
                    binding.avatarImage.clearAnimation()
                    animator.cancel()
                }
            }

            /**
             * Label for the loading percentage shown while the URL is empty.
             */
            val progressText = MutableLiveData<String>()

            /**
             * Counts 0 to 99 over 6 seconds, easing in and out, so the label never reaches 100; it
             * stops when a URL arrives or a bind finds one already set.
             */
            private val animator = ValueAnimator.ofInt(0, 99).apply {
                addUpdateListener {
                    progressText.updateValue(
                        ContextUtils.getString(
                            R.string.loading_percent,
                            (it.getAnimatedValue()).toString()
                        )
                            .plus("%")
                    )
                }
                this.interpolator = AccelerateDecelerateInterpolator()
                this.duration = 6000L
            }

            /**
             * Kotlin runs initializers in source order, so selectedObserver already exists when it
             * is registered here; with the fragment as owner, the registration lasts until the
             * fragment is destroyed.
             */
            init {
                fragment.viewModel.selectedIndexLiveData.observe(fragment, selectedObserver)
            }

            /**
             * Does nothing before the first bind.
             */
            fun onPreview() {
                item?.let {
                    onPreviewCallback(it, this.itemView)
                }
            }

            /**
             * Taps on cells with a blank or sensitive URL are ignored; tapping the selected cell
             * again clears the selection to -1, and tapping another cell moves the selection
             * there.
             */
            fun onSelect() {
                item?.let {
                    if (!it.urlLiveData.value.isNullOrBlank() && !AvatarUrls.isSensitiveAvatar(it.urlLiveData.value)) {
                        if (fragment.viewModel.selectedIndexLiveData.value == null || fragment.viewModel.selectedIndexLiveData.value != it.index) {
                            fragment.viewModel.selectedIndexLiveData.value = it.index
                        } else {
                            fragment.viewModel.selectedIndexLiveData.value = -1
                        }
                    }
                }

            }

            fun bind(item: AvatarItem) {
                // Detaches from the previous item first, so a recycled holder no longer reacts to
                // URL changes of the item it showed before.
                this.item?.urlLiveData?.removeObserver(urlObserver)
                this.item = item
                binding.apply {
                    binding.item = item
                    binding.holder = this@AvatarViewHolder
                    executePendingBindings()
                }

                // An empty URL means the item is still a placeholder, so the spin animation and
                // the counter run; animator.start restarts the count from 0 on each such bind.
                if (item.urlLiveData.value.isNotNullOrEmpty()) {
                    binding.avatarImage.clearAnimation()
                    animator.cancel()
                } else {
                    binding.avatarImage.startAnimation(
                        AnimationUtils.loadAnimation(
                            itemView.context,
                            R.anim.common_loading_anim
                        )
                    )
                    animator.start()
                }

                // The observer is bound to the fragment view lifecycle, not the activity.
                item.urlLiveData.observe(fragment.viewLifecycleOwner, urlObserver)
            }
        }

        /**
         * One cell; index is its fixed position 0 to 5 and is what selectedIndex refers to, while
         * id comes from the instance hash, so each reload's new items get new ids.
         */
        class AvatarItem(val index: Int) : Identifiable {
            override val id: Long
                get() = this.hashCode().toLong()

            var source: String? = null
            var originalUrl: String? = null
            /**
             * An empty string marks a cell whose image has not arrived; for a sensitive image it
             * holds the masked URL, while originalUrl keeps the real one.
             */
            val urlLiveData = MutableLiveData("")
            val loadedLiveData = MutableLiveData(false)
            val selectedLiveData = MutableLiveData(false)
            var state: FeedbackState = FeedbackState.None
        }
    }

    class AvatarBatchViewModel(
        private val avatarRequestBody: JsonObject,
        val batchId: String,
        val isPrivatePic: Boolean
    ) :
        BaseViewModel() {
        /**
         * Starts empty; each load replaces the whole list with new item instances.
         */
        private val avatars = MutableLiveData<List<AvatarItem>>(arrayListOf())
        private val selectedIndex = MutableLiveData(-1)

        val avatarsLiveData get() = avatars
        val selectedIndexLiveData get() = selectedIndex

        /**
         * Always six items indexed 0 to 5, which caps the page: fetched URLs past the sixth are
         * dropped.
         */
        private fun createPlaceholderAvatars(): List<AvatarItem> {
            return arrayListOf<AvatarItem>().apply {
                repeat(6) {
                    add(AvatarItem(it))
                }
            }
        }

        /**
         * Returns the selected item when the index points into the list, otherwise the first item
         * with a non-empty, non-sensitive URL, otherwise null. With index -1 and URLs "", a
         * sensitive one, then "b", it returns the third item.
         */
        fun getSelectedAvatar(): AvatarItem? {
            avatars.value?.run {
                getOrNull(selectedIndex.value.orDefault(-1))?.let {
                    return it
                }
            }
            avatars.value?.let {
                run {
                    it.forEach {
                        if (it.urlLiveData.value.isNotNullOrEmpty() && !AvatarUrls.isSensitiveAvatar(it.urlLiveData.value)) {
                            return it
                        }
                    }
                    return null
                }
            }

            return null
        }

        fun loadAvatars() {
            viewModelScope.launch(AsyncHandlers.fastMainScope) {
                // Placeholders and a cleared selection are posted before the request, so the cells
                // spin and the dialog's input is disabled while loading.
                avatarsLiveData.value = createPlaceholderAvatars()
                selectedIndexLiveData.value = -1
                // Runs the request on the background dispatcher; the result pairs the URL list
                // with a source string that each filled item later stores as its trace id.
                val result = withContext(AsyncHandlers.backgroundDispatcher) {
                    try {
                        if (isPrivatePic) {
                            NpcRepository.previewMultiImg(avatarRequestBody)
                        } else {
                            NpcRepository.previewPortraitV3(avatarRequestBody)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception becomes an empty result, which ends in an empty list
                        // below.
                        Pair(emptyList<String>(), "")
                    }
                }

                result.first.let {
                    if (it.isNotEmpty()) {
                        // The toast only warns; the sensitive images are still placed, masked, in
                        // the cells.
                        if (it.all { AvatarUrls.isSensitiveAvatar(it) }) {
                            toastResource(R.string.too_many_invalid_images_toast)
                        }
                        // Fills fresh placeholders in order: with three URLs, items 0 to 2 get
                        // them, and items 3 to 5 keep an empty URL and stay in their loading
                        // state.
                        val newResult = createPlaceholderAvatars().apply {
                            forEachIndexed { index, avatarItem ->
                                if (index < it.size) {
                                    // Sensitive images are shown as a placeholder, the original url is kept
                                    avatarItem.urlLiveData.value = it[index].also {
                                        // The unmasked URL is kept for event tracking, even when
                                        // the cell shows the masked one.
                                        avatarItem.originalUrl = it
                                    }.run {
                                        if (AvatarUrls.isSensitiveAvatar(this)) {
                                            AvatarUrls.sensitiveAvatarUrl
                                        } else this
                                    }
                                    avatarItem.source = result.second
                                }
                            }
                        }
                        // The new list leaves selectedIndex at -1, as set before the request.
                        avatarsLiveData.value = newResult
                    } else {
                        // No cells remain, and the fragment's observer then disables the dialog's
                        // input.
                        avatarsLiveData.value = ArrayList()
                    }
                }
            }
        }

        class Factory(
            private val avatarRequestBody: JsonObject,
            private val batchId: String,
            private val isPrivatePicture: Boolean
        ) : ViewModelProvider.Factory {
            /**
             * Ignores modelClass and always builds an AvatarBatchViewModel; the cast holds when
             * that class is requested, as the viewModels delegate above does.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return AvatarBatchViewModel(avatarRequestBody, batchId, isPrivatePicture) as T
            }
        }
    }
}

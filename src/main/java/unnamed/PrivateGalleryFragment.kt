/*
 * Shows one NPC's private image gallery as a list of mixed row types and, unless the user has
 * already revealed it, covers that list with a blur layer. The NPC is parsed from the host
 * intent's "npc_bean" JSON, and the activity closes if its group id is not positive.
 * GalleryViewModel fetches the image wall into `state`, and the mapped `items` and
 * `quotaAvailable` recompute from it for the data-bound layout. EventBus create and delete events
 * set a flag, so the gallery reloads on the next resume. Leaving the view posts the last known
 * image count.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.arch.core.util.Function
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.viewbinding.ViewBinding
import com.google.gson.reflect.TypeToken
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.ui.npc.wall.UgcWallActivity
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.npc.multi_img.ImgWallBean
import com.garsaren.glow.common.util.finishActivity
import com.garsaren.glow.common.util.getHostIntent
import com.garsaren.glow.common.util.isSafeForUI
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.drakeet.multitype.MultiTypeAdapter

class PrivateGalleryFragment : BaseScreenFragment(),
    ImagePreviewListener {

    /**
     * Receives image taps from all three row adapters through the `onPreview` override.
     */
    private val presenter = PreviewClickHandler()
    /**
     * Set by either EventBus handler and cleared in `onResume`, so several changes made while the
     * fragment is paused cause a single reload.
     */
    private var pictureChanged = false

    /**
     * Each row class has its own binder, and all three send taps to `onPreview`; the rows are
     * `Identifiable`, matching the stable-ID setting.
     */
    val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(
                AvatarPreviewAdapter.ImageItem::class.java,
                AvatarPreviewAdapter(object : ImgWallClickListener {
                    override fun onImageClick(view: View, bean: ImgWallBean) {
                        this@PrivateGalleryFragment.onPreview(view, bean)
                    }
                })
            )
            register(
                PreviewGalleryAdapter.PreviewGroupItem::class.java,
                PreviewGalleryAdapter(object : ImgWallClickListener {
                    override fun onImageClick(view: View, bean: ImgWallBean) {
                        this@PrivateGalleryFragment.onPreview(view, bean)
                    }
                })
            )
            register(
                GalleryPreviewAdapter.ImageWallItem::class.java,
                GalleryPreviewAdapter(object : ImgWallClickListener {
                    override fun onImageClick(view: View, bean: ImgWallBean) {
                        this@PrivateGalleryFragment.onPreview(view, bean)
                    }
                })
            )
        }
    }

    override val layoutId: Int = R.layout.ugc_private_gallery_fragment
    /**
     * A missing extra or JSON that fails to parse falls back to an empty `NpcBean` rather than
     * throwing; `onViewCreated2` then decides whether that bean is usable.
     */
    override val viewModel: GalleryViewModel by viewModels {
        val json = getHostIntent().getStringExtra("npc_bean")
        val npcBean = json?.let {
            try {
                GsonProvider.gson.fromJson<NpcBean>(it, object: TypeToken<NpcBean>(){}.type)
            } catch (e: Exception) {
                null
            }
        } ?: NpcBean()
        GalleryViewModel.NpcBeanFactory(npcBean)
    }
    override val isEventBusEnabled: Boolean = true
    override val viewBinding: UgcPrivateGalleryFragmentBinding
        get() = super.viewBinding as UgcPrivateGalleryFragmentBinding


    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        viewBinding.run {
            container.setPaddingTop(requireContext().getStatusBarHeight())
            galleryList.addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(getDrawable(R.drawable.ugc_private_gallery_list_dv)!!)
                }
            )
        }
        // Load nothing and track no page view for a bean without a positive group id; the host
        // activity is closed instead.
        if (viewModel.npcBean.npcGroupId <= 0) {
            finishActivity()
            return
        }
        viewModel.loadData()
        UgcAnalytics.trackAlbumPageView()
    }

    /**
     * Besides binding, this decides the blur: the list stays covered unless this NPC's group id,
     * as a string, is already in the guide's revealed-ids list.
     */
    override fun bindView(view: View): ViewBinding {
        return UgcPrivateGalleryFragmentBinding.bind(view).apply {
            viewState = this@PrivateGalleryFragment.viewModel
            viewModel = this@PrivateGalleryFragment
            lifecycleOwner = this@PrivateGalleryFragment.viewLifecycleOwner
            executePendingBindings()
            val idList = UgcGuide.npcIdsLiveData.value
            if (idList != null && idList.contains("${this@PrivateGalleryFragment.viewModel.npcBean.npcGroupId}")) {
                blurView.visibility = View.GONE
            } else {
                blurView.apply {
                    // The blur samples the fragment's root view and refreshes automatically, so it
                    // follows list changes underneath.
                    setupWith(view.let { it as ViewGroup }, DefaultBlurAlgorithm(requireContext())).setBlurAutoUpdate(true)
                    setBlurRadius(8f)
                    outlineProvider = ViewOutlineProvider.BACKGROUND
                    clipToOutline = true
                }
            }
        }
    }

    class GalleryViewModel(val npcBean: NpcBean) : BaseViewModel() {

        val state = MutableLiveData<GalleryState?>(null)
        /**
         * False while nothing is loaded or the loaded state has no quota.
         */
        val quotaAvailable: LiveData<Boolean> = state.map(QuotaAvailableMapper()::apply)
        /**
         * Adds the NPC's half-body avatar as an extra last image, then cuts the images into blocks
         * of seven: one single, a group of three, a wall of three. The remainder x goes as
         * follows. 5 or 6 gives a single, a group of three and a wall of x-4. 2 to 4 gives a
         * single and a group of x-1. 1 gives a single alone. For example, 10 images plus the
         * avatar makes 11: one full block, then a single at index 7 and a group of indices 8 to
         * 10.
         */
        val items: LiveData<List<Identifiable>> = state.map((object: Function<GalleryState?, List<Identifiable>> {

            override fun apply(input: GalleryState?): List<Identifiable> {
                val data = mutableListOf<Identifiable>()
                // Only a null state yields no rows; a loaded state always produces at least the
                // avatar row.
                if (input == null) {
                    return data
                }
                // Null and empty item lists are treated the same.
                val list = input.items?.ifEmpty { null } ?: emptyList()
                val bean = ImgWallBean(
                    imgId = -1,
                    imgUrl = npcBean.npcAvatarDetail?.getHalfBodyProfile(),
                    imgReviewStatus = npcBean.npcAvatarDetail?.getBustReviewStatusValue() ?: 0,
                    isNpcLook = true
                )
                val datas = list + listOf(bean)
                // Each block of seven images is one single image followed by two rows of three
                val lineCount = 7
                val loopCount = datas.size / lineCount
                val x = datas.size % lineCount
                for (i in 0 until loopCount) {
                    val base = 7 * i
                    data.add(AvatarPreviewAdapter.ImageItem(datas[base + 0]))
                    data.add(PreviewGalleryAdapter.PreviewGroupItem(datas.subList(base + 1, base + 4)))
                    data.add(GalleryPreviewAdapter.ImageWallItem(datas.subList(base + 4, base + 7)))
                }
                if (x > 4) {
                    val base = lineCount * loopCount
                    data.add(AvatarPreviewAdapter.ImageItem(datas[base + 0]))
                    data.add(PreviewGalleryAdapter.PreviewGroupItem(datas.subList(base + 1, base + 4)))
                    data.add(GalleryPreviewAdapter.ImageWallItem(datas.subList(base + 4, datas.size)))
                } else if (x > 1) {
                    val base = lineCount * loopCount
                    data.add(AvatarPreviewAdapter.ImageItem(datas[base + 0]))
                    data.add(PreviewGalleryAdapter.PreviewGroupItem(datas.subList(base + 1, datas.size)))
                } else if (x > 0) {
                    val base = lineCount * loopCount
                    data.add(AvatarPreviewAdapter.ImageItem(datas[base + 0]))
                }
                return data
            }

        })::apply)

        /**
         * Fetches on the primary dispatcher and assigns on the main scope, so observers of the
         * mapped LiveData are updated on the main thread; each call replaces the previous state.
         */
        fun loadData() {
            viewModelScope.launch(AsyncHandlers.fastMainScope) {
                state.value = withContext(AsyncHandlers.primaryDispatcher) {
                    val id = npcBean.npcGroupId
                    val userId = AccountManager.getUserInfo().userId
                    NpcRepository.getMultiImgWall(id, userId)
                }
            }
        }

        class QuotaAvailableMapper : Function<GalleryState?, Boolean> {
            override fun apply(input: GalleryState?): Boolean {
                val quota = input?.quota ?: return false
                return quota.isAvailable
            }
        }

        /**
         * Gives the view model its NPC through its constructor; it builds a GalleryViewModel
         * whatever class is requested.
         */
        class NpcBeanFactory(private val npcBean: NpcBean) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return GalleryViewModel(npcBean) as T
            }
        }

    }

    /**
     * Runs the presenter's preview handler with this fragment as its receiver, so the handler can
     * reach fragment APIs.
     */
    override fun PrivateGalleryFragment.onPreview(view: View, bean: ImgWallBean) {
        presenter.run {
            this@onPreview.onPreview(view, bean)
        }
    }

    fun openWallPicker() {
        UgcAnalytics.trackAddPhotosClick()
        // Adding is blocked only when a quota is known and reports unavailable; before the first
        // load completes, the picker opens without a check.
        val maxCount = viewModel.state.value?.quota
        if (maxCount != null && !maxCount.isAvailable) {
            toastResource(R.string.create_npc_private_image_count_limit)
            return
        }
        context?.also {
            UgcWallActivity.launch(it, viewModel.npcBean)
        }
    }

    fun closeFragment() {
        finishActivity()
    }

    fun showPrivacyNotice() {
        val navigator = ServiceLocator.getFirst(UgcNavigator::class.java)
        navigator.showNpcDialog(childFragmentManager, {})
    }

    /**
     * Records this NPC in the guide's revealed-ids list so future `bindView` calls skip the blur,
     * then removes the blur and adds bottom padding to the list.
     */
    fun unblurAndShowList() {
        if (!isSafeForUI) {
            return
        }
        UgcGuide.run {
            val npcIdsLiveData = npcIdsLiveData
            // A value that is missing or not a `MutableList` starts a new list, which drops any
            // earlier ids.
            val idList = (npcIdsLiveData.value as? MutableList<String>) ?: mutableListOf()
            idList.add("${viewModel.npcBean.npcGroupId}")
            npcIdsLiveData.value = idList
            npcIdsLiveData.updateSelf()
        }
        viewBinding.blurView.visibility = View.GONE
        viewBinding.galleryList.setPaddingBottom(68f.dp)
    }

    override fun onDestroyView() {
        // Posts the count only when a quota was loaded; this happens before
        // `super.onDestroyView()`, while the view model is still reachable.
        val quota = viewModel.state.value?.quota
        quota?.also {
            val count = it.count
            EventBusRegistry.getDefault().post(NpcPrivateImageCountEvent(
                npcId = viewModel.npcBean.npcGroupId,
                count = count
            ))
        }
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrivatePictureCreateEvent(event: PrivatePictureCreateEvent) {
        pictureChanged = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrivatePictureDeleteEvent(event: NpcImageWallInfo) {
        pictureChanged = true
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading, so a later event starts a fresh reload.
        if (pictureChanged) {
            pictureChanged = false
            viewModel.loadData()
        }
    }


}

/*
 * Shows a swipeable full-screen pager of image-wall pictures passed in the host intent as JSON,
 * and lets the user delete or save the current one. The lazily parsed imageList is shared state:
 * the pager adapter reads it directly, and deletion mutates it. currentPositionLiveData follows
 * the selected page and drives canDeleteLiveData. Deleting goes through a confirmation dialog and
 * a background POST, and only then removes the item and notifies the adapter. Saving either
 * captures the rendered page view or downloads the image with Glide, depending on the review
 * status.
 */
package unnamed

import android.Manifest
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.databinding.UgcImagePreviewFragmentBinding
import com.garsaren.glow.common.bean.npc.multi_img.ImgWallBean
import com.garsaren.glow.common.util.finishActivity
import com.garsaren.glow.common.util.getHostIntent
import com.garsaren.glow.common.util.isSafeForUI
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImagePreviewFragment : BaseScreenFragment() {

    /**
     * Parsed once, on first access, from the "image_list" extra. A missing extra or JSON that
     * fails to parse leaves the list empty, so the pager shows no pages.
     */
    val imageList: MutableList<ImgWallBean> by lazy {
        val result = mutableListOf<ImgWallBean>()
        val imageListJson = getHostIntent().getStringExtra("image_list")

        try {
            result.addAll(imageListJson?.let {
                GsonProvider.gson.fromJson<List<ImgWallBean>>(it, object : TypeToken<List<ImgWallBean>>() {}.type)
            } ?: emptyList())
        } catch (e: Exception) {
            // A malformed list is treated as empty
        }

        // Each bean is stamped with its original 0-based position before anything can be removed.
        // After deleting the first image, the former third image still reports sortIndex 2, and
        // analytics report it as 3.
        result.apply {
            forEachIndexed { index, imgWallBean -> imgWallBean.sortIndex = index }
        }
    }

    private val initialPosition by lazy { getHostIntent().getIntExtra("init_position", 0) }
    val npcId by lazy { getHostIntent().getLongExtra("npc_id", 0L) }
    val currentPositionLiveData = MutableLiveData(0)
    /**
     * Delete is allowed unless the bean at the current position has isNpcLook set. An out-of-range
     * position, such as 0 on an empty list, gives null from getOrNull, which the elvis turns into
     * false, so it maps to true.
     */
    val canDeleteLiveData: LiveData<Boolean> =
        currentPositionLiveData.map { !(imageList.getOrNull(it)?.isNpcLook ?: false) }

    companion object {
        fun newInstance(): ImagePreviewFragment = ImagePreviewFragment()
    }

    override val layoutId: Int get() {
        return R.layout.ugc_image_preview_fragment
    }

    override fun bindView(view: View): ViewBinding {
        val viewBinding = UgcImagePreviewFragmentBinding.bind(view)
        viewBinding.setFragment(this)
        viewBinding.lifecycleOwner = this
        viewBinding.executePendingBindings()
        return viewBinding
    }

    override val viewBinding: UgcImagePreviewFragmentBinding get() {
        return super.viewBinding as UgcImagePreviewFragmentBinding
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)

        viewBinding.apply {
            ugcImagePreviewBackIv.setMarginTop(
                ResHelper.getStatusBarHeight(requireContext())
            )
            // The adapter holds a reference to this fragment and reads imageList live. Any change
            // to the list has to be followed by a matching notify call on the adapter.
            previewPager.adapter = PreviewPagerAdapter(this@ImagePreviewFragment, this@ImagePreviewFragment)
            previewPager.setCurrentItem(initialPosition, false)
            previewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    currentPositionLiveData.updateValue(position)
                }
            })
            previewPager.attachEdgeTouchListener()
            // Seeds the position with the intent value so that canDeleteLiveData reflects the
            // first page shown before any swipe happens.
            currentPositionLiveData.updateValue(initialPosition)
        }
    }

    /**
     * Reaches the pager's private inner RecyclerView by reflection inside ResHelper.safeOp and
     * copies the pager's overscroll mode onto it. It then installs a touch listener that shows a
     * "no more items" toast when the user drags left past the last page. The listener always
     * returns false, so scrolling still works normally.
     */
    private fun ViewPager2.attachEdgeTouchListener() {
        ResHelper.safeOp {
            // ViewPager2 keeps its inner RecyclerView private
            (ViewPager2::class.java.getDeclaredField("mRecyclerView").apply {
                isAccessible = true
            }[this] as RecyclerView).apply {
                overScrollMode = this@attachEdgeTouchListener.overScrollMode
                setOnTouchListener(object : View.OnTouchListener {

                    private var lastTouchX = 0f

                    private var toastShown = false

                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        event ?: return false
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            lastTouchX = event.x
                        } else if (event.action == MotionEvent.ACTION_MOVE) {
                            // With no adapter, the default of 0 gives a last index of -1, which no
                            // currentItem matches, so no toast appears.
                            if (currentItem == this@attachEdgeTouchListener.adapter?.itemCount.orDefault(0) - 1) {
                                // The distance is measured in pixels from the ACTION_DOWN x, not
                                // from the previous move. For example, a touch down at 500 that
                                // moves to 390 is 110 past the start and triggers the toast.
                                if (lastTouchX - event.x > 100) showNoMoreItemsToast()
                            }
                        }
                        return false
                    }

                    private fun showNoMoreItemsToast() {
                        // Limits the toast to one per 2000 ms window. The delayed post on the main
                        // handler clears the flag again.
                        if (toastShown) return
                        toastShown = true
                        ThreadUtils.getMainHandler().postDelayed({ toastShown = false }, 2000)
                        ResHelper.toastOnActivity(R.string.no_more_items_toast)
                    }

                })
            }
        }
    }

    fun closeSelf() {
        finishActivity()
    }

    /**
     * A blocked image only gets a toast. Otherwise the bean and its position are captured before
     * the dialog opens, so the later removal and notifyItemRemoved target the image that was
     * visible when delete was tapped. Analytics receive the 1-based original position. The request
     * runs only when the dialog callback's argument is false.
     */
    fun onClickDelete() {
        if (canDeleteLiveData.value == false) {
            return ResHelper.toastOnActivity(R.string.npc_look_cannot_delete)
        }
        val currentPosition = currentPositionLiveData.value.orDefault(0)
        val data = imageList.getOrNull(currentPosition) ?: return
        UgcAnalytics.trackAlbumPhotoDelete(data.imgUrl, data.sortIndex + 1)
        CommonInfoDoubleButtonDialogFragment.show(
            childFragmentManager, title = ResHelper.getString(R.string.private_gallery_del_dialog_title),
            subTitle = ResHelper.getString(R.string.private_gallery_del_dialog_desc),
            left = ResHelper.getString(R.string.think_more),
            right = ResHelper.getString(R.string.make_sure_delete),
            onClick = {
                if (!it) {
                    lifecycleScope.launch(context = AsyncHandlers.getFastMainScope().immediate) {
                        // Builds the JSON body and posts it synchronously on the primary
                        // dispatcher. Any exception is printed and leaves the result null, so a
                        // failed request changes nothing on screen.
                        val response = withContext(AsyncHandlers.getPrimaryDispatcher()) {
                            val jsonBody = GsonProvider.toJsonObject(
                                "npc_id" to npcId,
                                "user_id" to AccountManager.getUserInfo().userId,
                                "img_id" to data.imgId,
                                "img_url" to data.imgUrl,
                            )
                            val queryMap: Map<String, Any> = emptyMap()
                            val headers: Map<String, String> = emptyMap()
                            var result: DeleteImageResp? = null
                            try {
                                val resp = ApiClient.api.postJson(
                                    "/npc/api/multi_img/delete",
                                    queryMap.mapValues { entry -> entry.value.toString() },
                                    jsonBody,
                                    headers
                                ).execute()
                                val body = resp.body()
                                ApiClient.responseHandler.recordResponse(resp)
                                result = ApiClient.gson
                                    .fromJson(body, object : TypeToken<DeleteImageResp>() {}.type)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            result
                        }
                        // Only a response whose baseResp passes isCountZero counts as success. A
                        // null response or any other outcome does nothing.
                        if (response?.baseResp?.isCountZero() == true) {
                            EventBusRegistry.getDefault().post(NpcImageWallInfo(npcId, data))
                            // The coroutine resumes after network I/O, so the view may be gone by
                            // now. The list removal and adapter notify happen only while the UI is
                            // usable, but the event is posted either way.
                            if (isSafeForUI) {
                                imageList.remove(data)
                                (viewBinding.previewPager.adapter as FragmentStateAdapter)
                                    .notifyItemRemoved(currentPosition)
                                // After 150 ms the pager's actual current item is read back, so
                                // the position LiveData matches the page the pager settled on
                                // after the removal.
                                ThreadUtils.getMainHandler().postDelayed({
                                    if (isSafeForUI) {
                                        currentPositionLiveData.updateValue(viewBinding.previewPager.currentItem)
                                    }
                                }, 150)
                            }
                        }
                    }
                }
            }
        )
    }

    fun checkPermissionAndSave() {
        // On API 33 and above, no WRITE_EXTERNAL_STORAGE request is made and the image is saved
        // directly.
        if (Build.VERSION.SDK_INT >= 33) {
            saveCurrentImage()
        } else {
            requestPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                true,
                {
                    // When the callback's flag is false, only a toast is shown. Otherwise a dialog
                    // offers to open the app settings. The last lambda passed to requestPermission
                    // performs the save.
                    if (!it) {
                        ResHelper.toastOnActivity(R.string.not_have_permission)
                    } else {
                        CommonInfoDoubleButtonDialogFragment.show(
                            childFragmentManager,
                            title = ResHelper.getString(R.string.glow_not_have_permission),
                            left = ResHelper.getString(R.string.delay_wait),
                            right = ResHelper.getString(R.string.go_setting),
                            onClick = {
                                if (!it) AppSettingsOpener.openAppSettings(activity ?: return@show)
                            }
                        )
                    }
                },
                { saveCurrentImage() }
            )
        }
    }

    private fun saveCurrentImage() {
        val currentPosition = currentPositionLiveData.value.orDefault(0)
        val imageBean = imageList.getOrNull(currentPosition) ?: return
        UgcAnalytics.trackAlbumPhotoKeep(imageBean.imgUrl, imageBean.sortIndex + 1)
        val context = context ?: return
        // When imgReviewStatus is 0, the picture is taken from what the current page is
        // displaying. Any other value downloads imgUrl through Glide instead.
        if (imageBean.imgReviewStatus == 0) {
            // FragmentStateAdapter tags its fragments with "f" + item id
            val fragment = childFragmentManager.findFragmentByTag(
                "f${viewBinding.previewPager.adapter?.getItemId(currentPosition)}"
            )
            // Renders the page's previewContainer into its drawing cache and copies that into a
            // new bitmap before disabling the cache. If the page fragment is not found or not safe
            // for UI, the bitmap is null and the save-failed toast is shown.
            val bitmap = ((fragment as? ImgWallPreviewFragment?)
                ?.takeIf { it.isSafeForUI }?.viewBinding?.previewContainer)?.run {
                isDrawingCacheEnabled = true
                buildDrawingCache()
                Bitmap.createBitmap(drawingCache).also { isDrawingCacheEnabled = false }
            }?.takeIf { !it.isRecycled }
            // The save counts as successful only when saveToGallery returns a non-null value for a
            // bitmap that is not recycled.
            if (bitmap?.let { ShareImageSaver.saveToGallery(context, it) } != null) {
                ResHelper.toastOnActivity(R.string.save_success)
            } else {
                ResHelper.toastOnActivity(R.string.save_failed)
            }
        } else {
            lifecycleScope.launch(context = AsyncHandlers.getFastMainScope().immediate) {
                val bitmap = withContext(AsyncHandlers.getPrimaryDispatcher()) {
                    try {
                        // submit().get() blocks until the bitmap is loaded, which is why it runs
                        // inside withContext on the primary dispatcher rather than on the main
                        // scope.
                        Glide.with(context).asBitmap()
                            .load(imageBean.imgUrl)
                            .submit().get()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }?.takeIf { !it.isRecycled }
                if (bitmap?.let { ShareImageSaver.saveToGallery(context, it) } != null) {
                    ResHelper.toastOnActivity(R.string.save_success)
                } else {
                    ResHelper.toastOnActivity(R.string.save_failed)
                }
            }
        }
    }

    /**
     * Item ids are the bean's hashCode, and containsItem checks the live list. After a bean is
     * removed and notifyItemRemoved is called, FragmentStateAdapter finds that the id no longer
     * exists and can drop that page's fragment. saveCurrentImage relies on the same id to find the
     * fragment by its tag.
     */
    private class PreviewPagerAdapter(
        fragment: Fragment,
        private val host: ImagePreviewFragment
    ) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = host.imageList.size

        override fun createFragment(position: Int): Fragment {
            return ImgWallPreviewFragment.newInstance(host.imageList[position])
        }

        override fun getItemId(position: Int): Long {
            return host.imageList[position].hashCode().toLong()
        }

        override fun containsItem(itemId: Long): Boolean {
            return host.imageList.any { it.hashCode().toLong() == itemId }
        }

    }
}

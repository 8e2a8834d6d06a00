/*
 * Handles a tap on an avatar item by opening an image previewer over the selected avatars. A tap
 * is ignored while a 500 ms busy window is open; otherwise it is logged when its URL is usable.
 * The selected, non-empty, non-sensitive URLs then go to the previewer along with the clicked
 * position and the user's current choice. The preview callback inflates a cover bound to an
 * AvatarFeedbackViewModel. Choosing an avatar there writes the choice back into the fragment's
 * view model and closes the previewer.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.impl.R
import unnamed.AvatarBatchFragment.AvatarAdapter.AvatarItem

/**
 * Opens the avatar image previewer when an item is previewed.
 *
 *  1. Collects the selected items that have a valid, non-placeholder URL.
 *  2. Starts the preview at the clicked item.
 *  3. Finds the currently chosen avatar among the previewed items.
 *  4. Supplies the cover view that holds the like layout over the images.
 */
class AvatarPreviewPresenter : ItemViewBinder {

    /**
     * A debounce flag that all taps share: each accepted tap sets it, and a runnable posted to the
     * fragment's view clears it 500 ms later.
     */
    private var previewBusy = false

    /**
     * This is an extension on the fragment, so view, viewModel and getAvatarSource here are the
     * fragment's own members.
     */
    override fun AvatarBatchFragment.onPreview(item: AvatarItem, itemView: View) {
        // Ignore repeated taps for a short while
        if (previewBusy) return
        previewBusy = true
        view?.postDelayed(object : Runnable {
            override fun run() {
                previewBusy = false
            }
        }, 500L)

        // Analytics is sent before the selection checks below, so a tap can be tracked even when
        // no preview opens, for example when no item is selected.
        val clickedUrl = item.urlLiveData.value
        if (clickedUrl != null && StringUtils.isNotEmpty(clickedUrl) && !AvatarUrls.isSensitiveAvatar(clickedUrl)) {
            val source = getAvatarSource()
            // Other sources fall back to default params
            val params = (source as? AvatarDescSource)?.eventParams ?: UgcEventParams()
            UgcAnalytics.trackPortraitEnlargeClick(
                item.source,
                viewModel.batchId,
                item.urlLiveData.value,
                params
            )
        }

        // An empty clicked URL, a missing avatar list or an empty selection each ends the call
        // without opening anything.
        if (!StringUtils.isNotEmpty(item.urlLiveData.value)) return
        val indexItems = viewModel.avatarsLiveData.value ?: return
        val items = indexItems.filter {
            it.selectedLiveData.value == true
                    && StringUtils.isNotEmpty(it.urlLiveData.value)
                    && !AvatarUrls.isSensitiveAvatar(it.urlLiveData.value)
        }.takeIf { it.isNotEmpty() } ?: return
        val context = itemView.context
        SheetLauncher.launch(context) {
            setUrls(items.mapNotNull { it.urlLiveData.value })
            // clickIndex is −1 when the clicked item is not among the selected ones; when URLs
            // repeat, the first match wins.
            val clickIndex = items.indexOfFirst { cur -> cur.urlLiveData.value == item.urlLiveData.value }
            setSelectedIndex(clickIndex)

            // A null selected index becomes −1, which getOrNull turns into null, so userSel is
            // null when nothing has been chosen.
            val userSel = viewModel.avatarsLiveData.value
                ?.getOrNull(viewModel.selectedIndexLiveData.value ?: -1)
                ?.urlLiveData?.value
            // Maps the chosen avatar from the full list onto the filtered list: with avatars [A,
            // B, C], C chosen and only A and C selected, selIndex is 1; it is −1 if the chosen
            // avatar was filtered out.
            val selIndex = items.indexOfFirst { cur ->
                StringUtils.isNotBlank(cur.urlLiveData.value) && cur.urlLiveData.value == userSel
            }
            setPreviewCallback(object : PreviewCallback {
                // createView reads contextProvider, so attachContext must run first, and
                // onPageChanged does nothing until createView has set liveFeedback.
                private var contextProvider: ContextProvider? = null
                private var likeView: View? = null
                private var liveFeedback: AvatarFeedbackViewModel? = null

                override fun attachContext(context: ContextProvider) {
                    contextProvider = context
                }

                override fun onPageChanged(totalSize: Int, position: Int) {
                    liveFeedback?.setCurrentIndex(position)
                }

                override fun createView(): View {
                    val root = LayoutInflater.from(contextProvider?.context)
                        .inflate(R.layout.ugc_avatar_preview_cover, null)
                    val fbParams =
                        (getAvatarSource() as? AvatarDescSource)?.eventParams ?: UgcEventParams()
                    // The first lambda handles a picked URL: it marks the matching avatars as
                    // loaded, clears the flag on all others, stores the new selected index and
                    // finishes the previewer's activity; the second lambda only finishes it.
                    val feedback = AvatarFeedbackViewModel(
                        viewModel.batchId,
                        fbParams,
                        items,
                        clickIndex,
                        selIndex,
                        { url ->
                            val all = viewModel.avatarsLiveData.value
                            // Stays −1 if no avatar has the URL; if several do, the last matching
                            // index is kept.
                            var newIndex = -1
                            all?.forEachIndexed { i, t ->
                                if (t.urlLiveData.value == url) {
                                    t.loadedLiveData.value = true
                                    newIndex = i
                                } else {
                                    t.loadedLiveData.value = false
                                }
                            }
                            viewModel.selectedIndexLiveData.value = newIndex
                            (contextProvider?.context as? Activity)?.finish()
                        },
                        { (contextProvider?.context as? Activity)?.finish() }
                    )
                    liveFeedback = feedback

                    val binding = UgcAvatarPreviewCoverBinding.bind(root)
                    val bar = binding.root
                    // Padding by the status bar and navigation bar heights keeps the cover's
                    // content clear of the system bars.
                    ViewUtils.setPaddingTop(bar, MainThreadRunner.getStatusBarHeight(bar.context))
                    ViewUtils.setPaddingBottom(bar, MainThreadRunner.getNavigationBarHeight(bar.context))
                    binding.setViewModel(feedback)
                    // The provider's context supplies the lifecycle owner when it is an
                    // AppCompatActivity.
                    binding.lifecycleOwner = contextProvider?.context as? AppCompatActivity
                    // Runs the pending bindings now, so the cover already shows the view model's
                    // state when it is returned.
                    binding.executePendingBindings()

                    likeView = root
                    // The offset is measured from the first previewed item, not from the clicked
                    // one.
                    val loadUrl = items.firstOrNull()?.urlLiveData?.value
                    // Position the like layout below the image using the actual image height after load
                    if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
                        Glide.with(root.context)
                            .asBitmap()
                            .load(loadUrl)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    if (resource.width <= 0) return
                                    // This is the image height when scaled to the screen width,
                                    // and the zero-width guard above protects the division;
                                    // multiplying before dividing keeps integer precision.
                                    val imgH = MainThreadRunner.getScreenWidth(root.context) * resource.height / resource.width
                                    // Example: with root height 2340, image height 1080, bottom
                                    // padding 120 and 14 dp equal to 42 px, top is (2340 − 1080) /
                                    // 2 − 120 + 42 = 552, and the cap below lowers it to 100 dp,
                                    // which is 300 px at that density.
                                    val top = (root.height - imgH) / 2 - root.paddingBottom + DisplayUtils.dpToPxRounded(14f)
                                    val likeTarget = root.findViewById<View>(R.id.ugcAvatarPreviewLikeLyt)
                                    if (likeTarget != null) {
                                        // The like layout becomes visible only once its offset is
                                        // set, and that offset never exceeds 100 dp.
                                        ViewUtils.setTopOffset(likeTarget, top.coerceAtMost(DisplayUtils.dpToPxRounded(100f)))
                                        likeTarget.visibility = View.VISIBLE
                                    }
                                }
                            })
                    } else {
                        root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                // The listener removes itself on its first call, so the image is
                                // loaded for only one layout pass.
                                view.removeOnLayoutChangeListener(this)
                                val loadUrl2 = items.firstOrNull()?.urlLiveData?.value
                                Glide.with(view.context)
                                    .asBitmap()
                                    .load(loadUrl2)
                                    .into(object : SimpleTarget<Bitmap>() {
                                        override fun onResourceReady(
                                            resource: Bitmap,
                                            transition: Transition<in Bitmap>?
                                        ) {
                                            if (resource.width <= 0) return
                                            val imgH = MainThreadRunner.getScreenWidth(view.context) * resource.height / resource.width
                                            val top = (view.height - imgH) / 2 - view.paddingBottom + DisplayUtils.dpToPxRounded(14f)
                                            val likeTarget = view.findViewById<View>(R.id.ugcAvatarPreviewLikeLyt)
                                            if (likeTarget != null) {
                                                ViewUtils.setTopOffset(likeTarget, top.coerceAtMost(DisplayUtils.dpToPxRounded(100f)))
                                                likeTarget.visibility = View.VISIBLE
                                            }
                                        }
                                    })
                            }
                        })
                    }
                    return root
                }

                override fun onDrag(moveX: Float, moveY: Float) = Unit

                // Reaching the minimum edge hides the cover and reaching the maximum shows it
                // again; if both flags are set, the cover ends up visible.
                override fun onEdgeReached(isToMax: Boolean, isToMin: Boolean) {
                    if (isToMin) likeView?.isVisible = false
                    if (isToMax) likeView?.isVisible = true
                }
            })
        }
    }
}

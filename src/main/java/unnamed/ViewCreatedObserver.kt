/*
 * Binds the NPC detail view to view-model data each time a new view lifecycle owner arrives. Error
 * status codes close the screen after 300 ms and queue a matching toast for the previous activity,
 * the avatar choice sets the top image's size and layout, the blur view is configured, and a
 * pre-draw listener shrinks the name until its row fits. Every LiveData observer is tied to the
 * given owner, so each stops with that view.
 */
package unnamed

import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.ui.activity.BaseActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.garsaren.glow.common.util.runOnceOnResume

class ViewCreatedObserver<T>(private val fragment: NpcDetailEventHandler) : Observer<T> {

    private fun bindObservers(owner: LifecycleOwner?) {
        if (owner == null) {
            return
        }
        fragment.viewModel.statusMessage.observe(owner) { statusMessage ->
            statusMessage ?: return@observe
            // Code 0 is ignored; any code other than the two listed is reported as a network
            // error.
            when (statusMessage.code) {
                1011120200 -> {
                    // The close waits 300 ms, while the toast is queued at once to run on the
                    // previous activity's next resume.
                    ThreadUtils.getMainHandler().postDelayed({
                        fragment.finishActivity()
                    }, 300)
                    val activity = AppFrontBackHelper.getPreviousActivity() as? BaseActivity
                    activity ?.runOnceOnResume(NpcNotFoundAction)
                }
                1011120202 -> {
                    ThreadUtils.getMainHandler().postDelayed({
                        fragment.finishActivity()
                    }, 300)
                    val activity = AppFrontBackHelper.getPreviousActivity() as? BaseActivity
                    activity ?.runOnceOnResume(ShowErrorToastAction(statusMessage))
                }
                0 -> {
                }
                else -> {
                    ThreadUtils.getMainHandler().postDelayed({
                        fragment.finishActivity()
                    }, 300)
                    val activity = AppFrontBackHelper.getPreviousActivity() as? BaseActivity
                    activity ?.runOnceOnResume(NetworkErrorAction)
                }
            }
        }
        fragment.viewModel.npcAvatarLive.observe(owner) { npcAvatar ->
            npcAvatar ?: return@observe
            val screenWidth = ContextUtils.getScreenWidth(AppHolder.instance.context)
            val ma_statusBarHeight = DisplayUtils.intDpToPx(44)
            val ma_pic = DisplayUtils.intDpToPx(50)
            val ma_modelHeight = DisplayUtils.intDpToPx(210)
            // Example at width 1080px and density 3: majorHeight = 150 + 1080 = 1230, the header
            // margin 1230 - 132 = 1098 and the gallery button margin 1230 - 204 = 1026.
            val majorHeight = ma_pic + screenWidth
            if (npcAvatar.getAvatarShowChoice() == AvatarShowChoice.MEDIUM.value) {
                fragment.viewBinding.npcTopAvatar.scaleType = ImageView.ScaleType.MATRIX
                fragment.viewBinding.npcTopAvatar.setHeight(majorHeight)
                fragment.viewBinding.header.setMarginTop(majorHeight - ma_statusBarHeight)
                // The image is requested at full width by majorHeight, matching the view height
                // set above.
                fragment.viewBinding.npcTopAvatar.loadImage(npcAvatar.getHalfBodyProfile(), overrideSize = screenWidth to majorHeight)
                fragment.viewBinding.fakePrivateGalleryBtn.setMarginTop(majorHeight - DisplayUtils.dpToPxRounded(68f))
            } else {
                fragment.viewBinding.npcTopAvatar.scaleType = ImageView.ScaleType.CENTER_CROP
                // An empty portraitUrl counts as missing, so the NPC bean's portrait is used; the
                // image is center-cropped at screen width by 210dp.
                fragment.viewBinding.npcTopAvatar.loadImage(
                    fragment.viewModel.portraitUrl.value?.ifEmpty { null }
                        ?: fragment.viewModel.npcDetailInfo.value?.npcBean?.portrait,
                    centerCrop = true,
                    overrideSize = screenWidth to ma_modelHeight,
                )
            }
        }
        // Blurs the blur view's parent with auto update, an R.color.black_30 overlay and radius
        // 20, clipped to the background outline.
        fragment.viewBinding.blurView
            .setupWith(fragment.viewBinding.blurView.parent as ViewGroup, DefaultBlurAlgorithm(fragment.requireContext()))
            .setBlurAutoUpdate(true)
        fragment.viewBinding.blurView.setOverlayColor(ContextUtils.getColor(R.color.black_30))
        fragment.viewBinding.blurView.setBlurRadius(20f)
        fragment.viewBinding.blurView.outlineProvider = ViewOutlineProvider.BACKGROUND
        fragment.viewBinding.blurView.clipToOutline = true

        // shrink the name text until the name row fits into the available width
        fragment.viewBinding.npcNameTv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            // Returning false cancels this frame, so the next pre-draw measures again with the
            // smaller text.
            override fun onPreDraw(): Boolean {
                // Row width: name, edit icon, gender icon and tag group, with 6, 6 and 4dp gaps.
                val textLength = fragment.viewBinding.npcNameTv.width +
                        DisplayUtils.intDpToPx(6) + fragment.viewBinding.npcNameEditTv.width +
                        DisplayUtils.intDpToPx(6) + fragment.viewBinding.npcGenderIv.width +
                        DisplayUtils.intDpToPx(4) + fragment.viewBinding.npcTagLyt.width
                val maxLength = fragment.viewBinding.npcNameLengthView.width
                if (textLength > maxLength) {
                    // Example at density 3: while the row stays too wide, 60px shrinks by 9px per
                    // pass to 51, 42, 33 and 24; the next step, 15, is below 18px, so the listener
                    // is removed and 24px stays.
                    val newTextSize = fragment.viewBinding.npcNameTv.textSize - DisplayUtils.dpToPxTruncated(3f)
                    if (newTextSize < DisplayUtils.dpToPxTruncated(6f)) {
                        fragment.viewBinding.npcNameTv.viewTreeObserver.removeOnPreDrawListener(this)
                        return true
                    }
                    fragment.viewBinding.npcNameTv.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        newTextSize
                    )
                    return false
                } else {
                    // Once the row fits, the listener is removed, so later layout changes shrink
                    // nothing.
                    fragment.viewBinding.npcNameTv.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            }

        })
    }

    /**
     * Queued for code 1011120202; shows the status message's own text.
     */
    class ShowErrorToastAction(private val status: NpcDetailViewModel.StatusMessage) : () -> Unit {
        override fun invoke() {
            ContextUtils.toast(status.message)
        }

    }

    override fun onChanged(owner: T) {
        bindObservers(owner as LifecycleOwner?)
    }

}

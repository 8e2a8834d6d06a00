package unnamed

import android.view.View
import android.widget.PopupWindow
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.util.isSafeForUI
import com.garsaren.glow.common.util.runOnceOnDestroy

/**
 * Guide and leaving of the topic creation page. The bubble that explains the opinion reference
 * field shows by itself on the first visit only (UgcGuide.topicReferGuide), and again whenever the
 * user taps the field's guide icon. Closing the page asks for confirmation while anything typed
 * would be lost.
 */
class GuideHelper : TemplateInputFilters.InputChangeCallback {

    /** The bubble on screen, if any; dismissed when the page's view goes away. */
    private var popup: PopupWindow? = null

    override fun UgcTopicFragment.registerGuide() {
        if (!UgcGuide.topicReferGuide) {
            return
        }
        val page = this
        val anchor = viewBinding.ugcTopicOpinionReferGuideTv
        // Shown after the first layout, so the anchor has its place on screen.
        anchor.post {
            if (page.isSafeForUI && UgcGuide.topicReferGuide) {
                UgcGuide.topicReferGuide = false
                page.showReferGuide(anchor)
            }
        }
    }

    override fun UgcTopicFragment.onCloseClick() {
        val page = this
        if (!viewModel.hasAnyInput()) {
            page.activity?.finish()
            return
        }
        if (!page.isSafeForUI) {
            return
        }
        ConfirmDialogFragment.show(
            fragmentManager = page.childFragmentManager,
            title = ContextUtils.getString(R.string.ugc_topic_quit_title),
            desc = ContextUtils.getString(R.string.ugc_topic_quit_desc),
            btnConfirm = ContextUtils.getString(R.string.ugc_topic_quit_confirm),
            btnCancel = ContextUtils.getString(R.string.ugc_topic_quit_cancel)
        ) { yes ->
            if (yes) {
                page.activity?.finish()
            }
        }
    }

    override fun UgcTopicFragment.onGuideClick() {
        if (!isSafeForUI) {
            return
        }
        showReferGuide(viewBinding.ugcTopicOpinionReferGuideTv)
    }

    /**
     * Shows the opinion-reference bubble below [anchor], replacing a bubble still on screen.
     */
    private fun UgcTopicFragment.showReferGuide(anchor: View) {
        val context = context ?: return
        popup?.dismiss()
        popup = UgcGuide.createPopup(context)
            .anchorTo(anchor)
            .setTextRes(R.string.ugc_topic_refer_guide)
            .show()
            .also { shown ->
                viewLifecycleOwner.runOnceOnDestroy {
                    shown.dismiss()
                    if (popup === shown) popup = null
                }
            }
    }
}

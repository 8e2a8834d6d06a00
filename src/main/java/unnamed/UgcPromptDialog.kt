/*
 * Shows a bottom prompt dialog that previews text, lets the user confirm or modify it, and sends
 * an analytics event for each choice. The companion show builds the arguments bundle and stores
 * the confirm callback, and reuses any dialog already registered under TAG. Title, texts and event
 * parameters are read lazily from those arguments. The layout binding calls back into this
 * instance, including toggleExpanded.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.api.bean.UgcPromptEventParams
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.util.safeDismiss

class UgcPromptDialog : BaseDialogFragment() {

    /**
     * Set only by show; if the dialog was created some other way, it stays null and confirming
     * just dismisses.
     */
    private var onConfirm: (() -> Unit)? = null

    val title by lazy { arguments?.getString(KEY_TITLE) }
    val text by lazy { arguments?.getCharSequence(KEY_TEXT) }
    val subText by lazy { arguments?.getCharSequence(KEY_SUB_TEXT)}

    /**
     * Starts collapsed and is observed by the layout, since the binding uses this dialog as its
     * lifecycle owner.
     */
    val expanded = MutableLiveData(false)


    override fun getLayoutId(): Int {
        return R.layout.ugc_prompt_dialog
    }

    override fun getTheme(): Int {
        return R.style.UgcBottomInOutDialog
    }

    private val eventParams by lazy {
        // A read that throws falls back to default params, but a missing argument still yields
        // null, which the events turn into empty strings.
        try {
            arguments?.getParcelable<UgcPromptEventParams>(KEY_EVENT_PAGE)
        } catch (e: Exception) {
            UgcPromptEventParams()
        }
    }

    override fun bindView(view: View): ViewBinding {

        return UgcPromptDialogBinding.bind(view).also {
            it.setDialog(this)
            it.lifecycleOwner = this
            it.executePendingBindings()

            // Caps the scroll area at 60% of screen height, for example 1200 px on a 2000 px
            // screen.
            it.scrollView.setPeakHeight(
                (getScreenHeight(requireContext()) * 0.6f).toInt())

            // Clears decor padding and pins a full-width, content-height window to the bottom
            // edge.
            dialog?.window?.let { window ->
                window.decorView.setPadding(0, 0, 0, 0)
                window.setGravity(Gravity.BOTTOM)
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // With no body text there is nothing to show, so the dialog closes as soon as it starts.
        if (text.isNullOrEmpty()) {
            this.safeDismiss()
        }
    }

    fun onConfirmClick() {
        AnalyticsEvent(
            "prompt_confirm_click", mapOf(
                "event_page" to (eventParams?.eventPage ?: ""),
                "tab" to (eventParams?.tab ?: ""),
                "entrance" to (eventParams?.entrance ?: ""),
                "type" to "element_click"
            )
        ).send()
        // The callback runs after the event is sent and before the dialog closes.
        onConfirm?.invoke()
        this.safeDismiss()
    }

    fun toggleExpanded() {
        expanded.value = !(expanded.value ?: false)
    }

    fun onModifyClick() {
        AnalyticsEvent(
            "prompt_modify_click", mapOf(
                "event_page" to (eventParams?.eventPage ?: ""),
                "tab" to (eventParams?.tab ?: ""),
                "entrance" to (eventParams?.entrance ?: ""),
                "type" to "element_click",
                "modify_content" to PortraitEventTracker.truncateToMaxBytes(eventParams?.prompt ?: "")
            )
        ).send()
        this.safeDismiss()
    }

    companion object {
        const val TAG = "UgcPromptDialog"
        const val KEY_TITLE = "title"
        const val KEY_TEXT = "text"
        const val KEY_SUB_TEXT = "sub_text"
        const val KEY_EVENT_PAGE = "event_page"


        fun show(
            fm: FragmentManager,
            title: String = getString(R.string.npc_basic_info_dialog_title),
            previewText: CharSequence,
            previewSubText: CharSequence? = null,
            ugcPromptEventParams: UgcPromptEventParams,
            onConfirm: (() -> Unit)
        ): BaseDialogFragment {

            // A fragment already under TAG is returned unchanged, so the new text and callback are
            // dropped and no second dialog opens.
            return (fm.findFragmentByTag(TAG) as? BaseDialogFragment) ?: UgcPromptDialog().apply {
                this.onConfirm = onConfirm
                arguments = bundleOf(
                    KEY_TITLE to title,
                    KEY_TEXT to previewText,
                    KEY_SUB_TEXT to previewSubText,
                    KEY_EVENT_PAGE to ugcPromptEventParams
                )
                show(fm, TAG)
            }
        }
    }
}

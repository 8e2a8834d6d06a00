/*
 * Shows a full-screen, bottom-aligned guide dialog whose pages scroll sideways one at a time in a
 * RecyclerView snapped by a PagerSnapHelper. The companion show() puts the guide parameter and
 * night-mode flag into the arguments, which the view model factory and onViewCreated2 read back.
 * When a scroll settles, the snapped page's content is written to guideContentLiveData, which
 * onContentClick later reads for its link, and the list height is fitted to that page. The guide
 * button may open a link and dismiss, and onDismiss tells the callback whether that button caused
 * the dismissal.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.guide.impl.R
import com.garsaren.glow.business.guide.impl.databinding.GuideSexyDialogBinding
import com.garsaren.glow.common.bean.guide.SexyGuideParam
import com.drakeet.multitype.MultiTypeAdapter

class SexyGuideDialog : BaseDialogFragment() {

    companion object {

        private const val TAG = "SexyGuideDialog"

        private const val PARAM_KEY_NAME = "GUIDE_PARAM_KEY"
        private const val NIGHT_MODE_KEY_NAME = "GUIDE_NIGHT_MODE_KEY"

        fun show(
            fragmentManager: FragmentManager,
            param: SexyGuideParam,
            isNightMode: Boolean,
            doOnDismiss: ((Boolean) -> Unit)? = null
        ) {
            val dialog = SexyGuideDialog().apply {
                // Both values go through the arguments so the view model factory and
                // onViewCreated2 can read them; the callback is only held in a field.
                arguments = bundleOf(PARAM_KEY_NAME to param, NIGHT_MODE_KEY_NAME to isNightMode)
                dismissCallback = doOnDismiss
            }
            // Here hashCode() belongs to the companion object, so every call in one process gets
            // the same tag.
            dialog.show(fragmentManager, TAG + hashCode())
        }
    }

    /**
     * Receives true only when onGuideButtonClick caused the dismissal, false otherwise.
     */
    private var dismissCallback: ((Boolean) -> Unit)? = null

    // Set when the guide button itself dismissed the dialog
    private var actionTriggered = false

    private val adapter = MultiTypeAdapter()

    init {
        // Set in init, before the adapter is attached to any RecyclerView, because stable ids
        // cannot be changed once observers are registered.
        adapter.setHasStableIds(true)
        with(adapter) {
            register(GuideContentItem::class.java, GuideContentItemBinder())
        }
    }

    private val layoutRes: Int = R.layout.guide_sexy_dialog

    override val viewModel: SexyGuideViewModel by viewModels {
        // The `!!` throws if the parameter is missing, so the dialog must be built with the
        // arguments that show() sets.
        SexyGuideViewModel.Factory(
            arguments?.getParcelable<SexyGuideParam>(PARAM_KEY_NAME)!!,
            arguments?.getBoolean(NIGHT_MODE_KEY_NAME) ?: false,
        )
    }

    override fun getLayoutId(): Int = layoutRes

    override fun getTheme(): Int = R.style.SexyDialogStyle

    override fun bindView(view: View): ViewBinding {
        return GuideSexyDialogBinding.bind(view).apply {
            setDialogFragment(this@SexyGuideDialog)
            setViewModel(this@SexyGuideDialog.viewModel)
            setLifecycleOwner(viewLifecycleOwner)
            // Full-screen, bottom-aligned window without decor padding
            dialog?.window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    private fun selectContentAt(position: Int) {
        // The position counts only GuideContentItem entries; with three items, position 5 gives
        // null and the current content stays unchanged.
        val first = adapter.items.filterIsInstance<GuideContentItem>().getOrNull(position)
        first?.also {
            viewModel.guideContentLiveData.value = it.guideContent
        }
    }

    fun dismissSafely() {
        // Allowing state loss avoids an exception when the dialog is dismissed after its state has
        // been saved.
        dismissAllowingStateLoss()
    }

    fun onGuideButtonClick() {
        viewModel.guideParam.button?.apply {
            // An empty schema skips navigation, but clickToDismiss is still honoured.
            content.schema?.takeIf { it.isNotEmpty() }?.let {
                ServiceLocator.getFirst(DeepLinkHandler::class.java).jumpToLink(requireContext(), it)
            }
            if (clickToDismiss) {
                // Set before dismissing so onDismiss, which runs during the dismissal, reports
                // true.
                actionTriggered = true
                dismissSafely()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal path, with the flag set by the guide button or left false.
        dismissCallback?.invoke(actionTriggered)
    }

    fun onContentClick() {
        viewModel.guideContentLiveData.value?.title?.schema
            ?.takeIf { it.isNotBlank() && it.isNotEmpty() }?.let {
                // Does nothing when the fragment is no longer attached to a context.
                context?.let { ctx ->
                    ServiceLocator.getFirst(DeepLinkHandler::class.java).jumpToLink(ctx, it)
                }
            }
    }


    /**
     * Lazy and shared, so the scroll listener and the indicator both use the one instance attached
     * to the list.
     */
    private val snapHelper by lazy { PagerSnapHelper() }

    override val viewBinding: GuideSexyDialogBinding
        get() = super.viewBinding as GuideSexyDialogBinding

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        // Missing arguments fall back to day mode.
        val isNight = arguments?.getBoolean(NIGHT_MODE_KEY_NAME) ?: false
        viewBinding.apply {
            nightModeLayout.setIsNightMode(isNight)
            titleIcon.setImageResource(
                if (isNight) R.drawable.guide_title_night_ic else R.drawable.guide_title_ic
            )
            innerBackground.setBackgroundResource(
                if (isNight) R.drawable.guide_dialog_inner_night_bg else R.drawable.guide_dialog_inner_bg
            )
            guideTitle.run {
                setDrawableStartRes(
                    if (isNight) R.drawable.guide_start_night_ic else R.drawable.guide_start_ic
                )
                setTextColor(getColor(if (isNight) R.color.white_85 else R.color.c1))
            }
            guideTitleInfo.run {
                setDrawableEndRes(if (isNight) R.drawable.guide_arrow_right_night_ic else R.drawable.guide_arrow_right_ic)
                setTextColor(getColor(if (isNight) R.color.white_50 else R.color.c1_60))
            }
            guideButton.run {
                setTextColor(getColor(if (isNight) R.color.white_85 else R.color.white))
                setBackgroundResource(if (isNight) R.drawable.guide_btn_night_bg else R.drawable.guide_btn_bg)
            }
            recyclerView.run {
                adapter = this@SexyGuideDialog.adapter
                snapHelper.attachToRecyclerView(this)
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Acts only once the pager has come to rest, not during dragging or
                        // settling.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            val snapView = snapHelper.findSnapView(recyclerView.layoutManager)
                            if (snapView != null) {
                                // Falls back to page 0 when the list has no layout manager.
                                val pos = recyclerView.layoutManager?.getPosition(snapView) ?: 0
                                selectContentAt(pos)
                                // Fit the list height to the snapped page
                                snapView.post {
                                    // Measuring at the page's exact width with an unspecified
                                    // height gives the page's natural height for its content.
                                    val widthSpec = View.MeasureSpec.makeMeasureSpec(snapView.width, View.MeasureSpec.EXACTLY)
                                    val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                    snapView.measure(widthSpec, heightSpec)
                                    // Setting the height only when it differs avoids a needless
                                    // relayout on every settled scroll.
                                    if (this@run.layoutParams.height != snapView.measuredHeight) {
                                        this@run.setHeight(snapView.measuredHeight)
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }
        viewModel.contentsLiveData.observe(viewLifecycleOwner) {
            // Rebinds the indicator whenever the content list changes, using its size, a start
            // index of 0 and the current mode.
            viewBinding.indicator.bindRecyclerView(viewBinding.recyclerView, snapHelper, it.size, 0, isNight)
        }
    }
}

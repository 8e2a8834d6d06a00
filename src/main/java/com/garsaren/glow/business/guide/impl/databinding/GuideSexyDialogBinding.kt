package com.garsaren.glow.business.guide.impl.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.drakeet.multitype.MultiTypeAdapter
import com.garsaren.glow.business.guide.impl.R
import com.garsaren.glow.common.ui.view.SexyScrollableIndicator
import com.garsaren.glow.common.ui.view.daynight.DayNightFrameLayout
import unnamed.SexyGuideDialog
import unnamed.SexyGuideViewModel

/**
 * Views of guide_sexy_dialog, wired by hand: [setViewModel] fills the title and button,
 * [setDialogFragment] routes the clicks, and [setLifecycleOwner] keeps the title info and the
 * page list in step with the view model's LiveData for as long as the owner lives.
 */
class GuideSexyDialogBinding private constructor(
    private val rootView: DayNightFrameLayout,
    val nightModeLayout: DayNightFrameLayout,
    val innerBackground: View,
    val titleIcon: ImageView,
    val guideTitle: TextView,
    val guideTitleInfo: TextView,
    val recyclerView: RecyclerView,
    val indicator: SexyScrollableIndicator,
    val guideButton: TextView,
) : ViewBinding {

    private var viewModel: SexyGuideViewModel? = null
    private var lifecycleOwner: LifecycleOwner? = null

    override fun getRoot(): View = rootView

    /** Sends the button and title-info clicks to [fragment]. */
    fun setDialogFragment(fragment: SexyGuideDialog?) {
        guideButton.setOnClickListener(fragment?.let { f -> View.OnClickListener { f.onGuideButtonClick() } })
        guideTitleInfo.setOnClickListener(fragment?.let { f -> View.OnClickListener { f.onContentClick() } })
    }

    /** Shows the guide's title and button text; the button is hidden when the guide has none. */
    fun setViewModel(viewModel: SexyGuideViewModel?) {
        this.viewModel = viewModel
        val param = viewModel?.guideParam
        guideTitle.text = param?.title.orEmpty()
        val button = param?.button
        guideButton.visibility = if (button == null) View.GONE else View.VISIBLE
        guideButton.text = button?.content?.content.orEmpty()
        observe()
    }

    /** Starts following the view model's LiveData with [owner]'s lifecycle. */
    fun setLifecycleOwner(owner: LifecycleOwner?) {
        lifecycleOwner = owner
        observe()
    }

    private fun observe() {
        val vm = viewModel ?: return
        val owner = lifecycleOwner ?: return
        vm.guideContentLiveData.observe(owner) { content ->
            val info = content?.title?.content
            guideTitleInfo.text = info.orEmpty()
            guideTitleInfo.visibility = if (info.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        vm.contentsLiveData.observe(owner) { items ->
            (recyclerView.adapter as? MultiTypeAdapter)?.let {
                it.items = items
                it.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /** Binds a view inflated from guide_sexy_dialog; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): GuideSexyDialogBinding {
            val root = view as DayNightFrameLayout
            val list = view.findViewById<RecyclerView>(R.id.recyclerView)
            list.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            return GuideSexyDialogBinding(
                root,
                root,
                view.findViewById(R.id.innerBackground),
                view.findViewById(R.id.titleIcon),
                view.findViewById(R.id.guideTitle),
                view.findViewById(R.id.guideTitleInfo),
                list,
                view.findViewById(R.id.indicator),
                view.findViewById(R.id.guideButton),
            )
        }
    }
}

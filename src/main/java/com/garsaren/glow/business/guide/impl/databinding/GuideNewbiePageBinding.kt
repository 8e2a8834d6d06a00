package com.garsaren.glow.business.guide.impl.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.guide.impl.R
import com.garsaren.glow.business.guide.impl.newbie.view.NewbieFunctionPanelLayout
import unnamed.FunctionParam
import unnamed.NewbieFragment
import unnamed.NewbieViewModel

/**
 * Binding of guide_newbie_page, the newbie guide screen: background image, the step list inside a
 * scroll view, and the answer panel under it. Setting [fragment] puts its step adapter on the
 * list; with [viewModel] and [lifecycleOwner] both set, the panel shows the view model's prompt
 * (hidden while it is null) and reports answers to its panelListener.
 */
class GuideNewbiePageBinding private constructor(
    private val rootView: FrameLayout,
    val backgroundIv: ImageView,
    val scrollView: NestedScrollView,
    val recyclerView: RecyclerView,
    val functionPanel: NewbieFunctionPanelLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    private var observedPrompt: LiveData<FunctionParam?>? = null

    private val promptObserver = Observer<FunctionParam?> { functionPanel.setFunctionPanel(it) }

    /** The guide's view model; its prompt drives the answer panel. */
    var viewModel: NewbieViewModel? = null
        set(value) {
            field = value
            value?.let { functionPanel.setFunctionListener(it.panelListener) }
            observePrompt()
        }

    /** The page; its step adapter is put on [recyclerView] (with a vertical layout manager). */
    var fragment: NewbieFragment? = null
        set(value) {
            field = value
            if (value != null) {
                if (recyclerView.layoutManager == null) {
                    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                }
                recyclerView.adapter = value.controller
            }
        }

    /** Owner of the prompt observation; replacing it moves the observation to the new owner. */
    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            observePrompt()
        }

    private fun observePrompt() {
        observedPrompt?.removeObserver(promptObserver)
        observedPrompt = null
        val prompt = viewModel?.prompt ?: return
        val owner = lifecycleOwner ?: return
        prompt.observe(owner, promptObserver)
        observedPrompt = prompt
    }

    companion object {
        /** Binds a view inflated from guide_newbie_page. */
        @JvmStatic
        fun bind(view: View): GuideNewbiePageBinding = GuideNewbiePageBinding(
            view as FrameLayout,
            view.findViewById(R.id.backgroundIv),
            view.findViewById(R.id.scrollView),
            view.findViewById(R.id.recyclerView),
            view.findViewById(R.id.functionPanel),
        )
    }
}

package com.garsaren.glow.business.user.impl.databinding

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.garsaren.glow.business.user.impl.R
import com.google.android.material.tabs.TabLayout
import unnamed.TagPreferFragment
import unnamed.TagPreferViewModel

/**
 * Views of user_tag_prefer_fragment, wired by hand: setting [fragment] puts its chosen-tag
 * adapter and layout manager on the chosen list and sends "done" to
 * [TagPreferFragment.finishWithResult]; setting [viewModel] and [lifecycleOwner] keeps the chosen
 * tags and the category pages (through the pager's TagCategoryAdapter) in step while the owner
 * lives.
 */
class UserTagPreferFragmentBinding private constructor(private val rootView: View) : ViewBinding {

    val userTagChooseBg: View = rootView.findViewById(R.id.userTagChooseBg)
    val userTagDoneTv: TextView = rootView.findViewById(R.id.userTagDoneTv)
    val userTagChooseRv: RecyclerView = rootView.findViewById(R.id.userTagChooseRv)
    val userTagPreferTab: TabLayout = rootView.findViewById(R.id.userTagPreferTab)
    val userTagPreferVp: ViewPager2 = rootView.findViewById(R.id.userTagPreferVp)

    override fun getRoot(): View = rootView

    /** The page that owns the adapters and the result; null detaches the done button. */
    var fragment: TagPreferFragment? = null
        set(value) {
            field = value
            userTagDoneTv.setOnClickListener(value?.let { f -> View.OnClickListener { f.finishWithResult() } })
            if (value != null) {
                userTagChooseRv.layoutManager = value.layoutManager
                userTagChooseRv.adapter = value.itemAdapter
            }
        }

    /** The picker state shown; takes effect together with [lifecycleOwner]. */
    var viewModel: TagPreferViewModel? = null
        set(value) {
            field = value
            observe()
        }

    /** The lifecycle the view model's LiveData is followed with. */
    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            observe()
        }

    private fun observe() {
        val vm = viewModel ?: return
        val owner = lifecycleOwner ?: return
        vm.selectedTags.observe(owner) { tags ->
            fragment?.itemAdapter?.let {
                it.items = tags.orEmpty()
                it.notifyDataSetChanged()
            }
        }
        vm.categories.observe(owner) { categories ->
            (userTagPreferVp.adapter as? TagPreferFragment.TagCategoryAdapter)?.let {
                it.items = categories.orEmpty()
                it.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /** Binds a view inflated from user_tag_prefer_fragment; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): UserTagPreferFragmentBinding = UserTagPreferFragmentBinding(view)
    }
}

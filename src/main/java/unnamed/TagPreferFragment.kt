/*
 * A screen where the user picks preferred tags, grouped by category, and hands the picks back to
 * its activity. The view model is built from a tag array passed in the arguments under
 * "CHOOSE_TAGS_KEY". A ViewPager2 shows one TagCategoryFragment per category, with tab titles
 * taken from the category names. Tapping a tag goes through the PreferTagAdapter callback to
 * viewModel.toggleTag. On back, the selected tags are put back under the same key, and the
 * activity finishes.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.flexbox.AlignItems
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.garsaren.glow.business.user.impl.R
import com.garsaren.glow.business.user.impl.databinding.UserTagPreferFragmentBinding
import com.garsaren.glow.common.bean.user.PreferTagBean
import com.garsaren.glow.common.bean.user.PreferTagCategory

class TagPreferFragment : BaseScreenFragment() {

    class TagCategoryAdapter(
        fragment: BaseScreenFragment, data: List<TagCategoryAdapter.TagCategoryItem>
    ) : DataStateAdapter<TagCategoryAdapter.TagCategoryItem>(fragment, data) {
        override fun createFragment(position: Int): Fragment {
            // Each page is built from the category of the item at that position.
            return TagCategoryFragment.newInstance(items[position].category)
        }

        class TagCategoryItem(val category: PreferTagCategory) : Identifiable {
            /**
             * The tag items are built once, when the category item is made from the category's
             * children.
             */
            val tags = category.children.map { PreferTagAdapter.TagItem(it, false) }
            override val id: Long get() = category.id
        }
    }

    override val layoutId: Int get() = R.layout.user_tag_prefer_fragment

    override val viewBinding: UserTagPreferFragmentBinding get() = super.viewBinding as UserTagPreferFragmentBinding

    override fun bindView(view: View): ViewBinding {
        return UserTagPreferFragmentBinding.bind(view).apply {
            fragment = this@TagPreferFragment
            viewModel = this@TagPreferFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
            // With no item animator, changes to the tag list redraw without animation.
            userTagChooseRv.itemAnimator = null

            // Background height is status bar plus 44dp plus 282dp. For example, a 24dp status bar
            // at density 2 gives 48 + 88 + 564 = 700 px.
            userTagChooseBg.setHeight(
                ContextUtils.getStatusBarHeight(root.context)
                        + DisplayUtils.intDpToPx(44) + DisplayUtils.intDpToPx(282)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = this.viewBinding
        // Swiping is turned off, so pages change only when a tab is tapped.
        viewBinding.userTagPreferVp.isUserInputEnabled = false
        viewBinding.userTagPreferVp.adapter = tagAdapter
        // The adapter must be set before attach(), which throws if the pager has no adapter.
        TabLayoutMediator(viewBinding.userTagPreferTab, viewBinding.userTagPreferVp) { tab, pos ->
            tab.text = tagAdapter.items[pos].category.name
        }.attach()
    }

    /**
     * Back is always consumed, because the screen closes with a result instead.
     */
    override fun canHandleBack(): Boolean {
        finishWithResult()
        return true
    }

    fun finishWithResult() {
        activity?.apply {
            val data = Intent().apply {
                putParcelableArrayListExtra(
                    "CHOOSE_TAGS_KEY", ArrayList(this@TagPreferFragment.viewModel.selectedTags.value?.map {
                        it.bean
                    } ?: emptyList())
                )
            }
            setResult(12345, data)
        }
        activity?.finish()
    }

    private val tagAdapter by lazy {
        TagCategoryAdapter(this, emptyList())
    }

    val itemAdapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(PreferTagAdapter.TagItem::class.java, PreferTagAdapter { viewModel.toggleTag(it) })
        }
    }

    val layoutManager by lazy {
        FlexboxLayoutManager(context).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.FLEX_START
        }
    }

    /**
     * The cast is unchecked because of generic erasure. A missing array gives an empty list, but
     * requireArguments throws if there are no arguments.
     */
    @Suppress("UNCHECKED_CAST")
    override val viewModel: TagPreferViewModel by viewModels {
        TagPreferViewModel.Factory(
            requireArguments()
                .getParcelableArray(
                    "CHOOSE_TAGS_KEY"
                )?.toList() as? List<PreferTagBean> ?: emptyList()
        )
    }
}

/*
 * Builds a plain RecyclerView whose wrapping flexbox layout lets tags flow onto new lines. It
 * reads its category id from the arguments that newInstance stores. It then observes the category
 * list of a view model shared with the parent fragment and shows only this category's tags.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.garsaren.glow.common.bean.user.PreferTagCategory
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * One page of the tag picker: the tags of one category (its id is in the arguments), taken from
 * the parent TagPreferFragment's view model; tapping a tag toggles it there.
 */
class TagCategoryFragment : Fragment() {

    /**
     * Scoped to the parent fragment, so every category page shares one instance;
     * requireParentFragment throws when this page is not nested in a fragment.
     */
    private val viewModel: TagPreferViewModel by viewModels({ requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            val padding = 16.intDpToPx()
            setPadding(padding, padding, padding, padding)
            // Lets rows scroll through the padding instead of being cut at its edge.
            clipToPadding = false
            itemAnimator = null
            layoutManager = FlexboxLayoutManager(inflater.context).apply { flexWrap = FlexWrap.WRAP }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws when no arguments were set; without the key, getLong yields 0.
        val categoryId = requireArguments().getLong(CATEGORY_ID_KEY)
        val adapter = MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(PreferTagAdapter.TagItem::class.java, PreferTagAdapter { viewModel.toggleTag(it) })
        }
        (view as RecyclerView).adapter = adapter
        // Bound to the view's lifecycle, so updates stop once the view is destroyed.
        viewModel.categories.observe(viewLifecycleOwner) { categories ->
            adapter.items = categories.firstOrNull { it.id == categoryId }?.tags.orEmpty()
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        private const val CATEGORY_ID_KEY = "CATEGORY_ID_KEY"

        /** A page for [category]. */
        fun newInstance(category: PreferTagCategory): TagCategoryFragment =
            TagCategoryFragment().apply {
                arguments = Bundle().apply { putLong(CATEGORY_ID_KEY, category.id) }
            }
    }
}

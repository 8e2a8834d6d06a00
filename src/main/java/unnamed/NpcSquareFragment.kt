/*
 * Runs a search screen made of a search field and a child NpcSearchFragment placed in
 * fragmentContainer. Each edit writes the field's text, passed through toNoneSpaceString, into the
 * input of a NonEmptyInputViewModel shared across the activity. The keyboard's search action and
 * submitSearch both normalise the field and hide the keyboard. Only non-keyboard submits also ask
 * the search fragment to refresh. getPageName reports which page is showing by checking whether
 * the category fragment is visible.
 */
package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.util.isSafeForUI

class NpcSquareFragment : BaseScreenFragment() {

    /**
     * Scoped to the activity, so other fragments in the same activity see the same input.
     */
    override val viewModel: NonEmptyInputViewModel by createViewModelLazy(
        NonEmptyInputViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory },
    )

    override val layoutId: Int get() = R.layout.npc_square_fragment

    private var query: String? = ""

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        showSearchFragment()
        viewBinding.searchEt.showSoftInput()
        viewBinding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toNoneSpaceString()
                // The input is never null: a null Editable becomes an empty string.
                viewModel.input.value = text ?: ""
                query = text
            }

        })
        viewBinding.searchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed. Returning false for any other action lets
                // the default handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch(fromKeyboard = true)
                    return true
                }
                return false
            }
        })
    }

    /**
     * Reuses a child already registered under the tag instead of adding a duplicate. commitNow
     * attaches it synchronously, before the keyboard is shown.
     */
    private fun showSearchFragment() {
        val searchFragment = childFragmentManager.findFragmentByTag(
            searchFragmentTag
        )
        val transaction = childFragmentManager.beginTransaction()
        if (searchFragment == null) {
            transaction.add(R.id.fragmentContainer, NpcSearchFragment(), searchFragmentTag)
        } else {
            transaction.show(searchFragment)
        }
        transaction.commitNow()
    }

    fun clearSearch() {
        viewBinding.searchEt.setText("")
    }

    fun closeHost() {
        activity?.finish()
    }

    override val viewBinding: NpcSquareFragmentBinding get() {
        return super.viewBinding as NpcSquareFragmentBinding
    }

    override fun bindView(view: View): ViewBinding {
        return NpcSquareFragmentBinding.bind(view).apply {
            this.fragment = this@NpcSquareFragment
            this.lifecycleOwner = this@NpcSquareFragment.viewLifecycleOwner
            this.viewModel = this@NpcSquareFragment.viewModel
        }
    }

    fun getPageName(): String {
        // If isSafeForUI is false, this falls back to the default page name.
        return if (isSafeForUI) {
            val findFragmentByTag =
                childFragmentManager.findFragmentByTag(categoryFragmentTag)
            // A missing or hidden category fragment counts as the result page.
            if (findFragmentByTag == null || !findFragmentByTag.isVisible) {
                "search_result_page"
            } else {
                "search_default_page"
            }
        } else {
            "search_default_page"
        }

    }

    fun hideKeyboard() {
        viewBinding.searchEt.clearFocus()
        viewBinding.searchEt.hideSoftInput()
    }

    fun submitSearch(fromKeyboard: Boolean) {
        val query = viewBinding.searchEt.text?.toNoneSpaceString()
        // The text is only rewritten when normalising changed it. setText fires afterTextChanged
        // again and rewrites the view model input.
        if (query != null && viewBinding.searchEt.text.toString() != query) {
            viewBinding.searchEt.setText(query)
        }
        hideKeyboard()
        // Submits from the keyboard stop after the text normalisation and keyboard hiding.
        if (!fromKeyboard) {
            val findFragmentByTag =
                childFragmentManager.findFragmentByTag(searchFragmentTag) as? RefreshableFragment
            findFragmentByTag?.refreshSearch()
        }
    }


    companion object {
        /**
         * Tags used to look up the child fragments in childFragmentManager.
         */
        const val categoryFragmentTag = "CATEGORY_FRAGMENT_TAG"
        const val searchFragmentTag = "SEARCH_FRAGMENT_TAG"
    }
}

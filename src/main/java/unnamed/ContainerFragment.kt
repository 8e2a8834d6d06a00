/*
 * Hosts one child fragment, named by class, inside a FrameLayout that it builds in code.
 * newInstance2 stores the class name and the child's arguments. onCreateView builds the container
 * once per instance and gives it a view id, reusing the saved id after a restore. loadFragment
 * runs on each resume and adds the child only if it isn't already there. onSaveInstanceState
 * stores the container id so that a restored child can be found again in the same container.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

/**
 * 任意Fragment多容器
 */
class ContainerFragment : Fragment() {
    companion object {
        const val CLZ_PARAM_KEY = "LOAD_FRAGMENT_CLZ_PARAM"
        const val ARGS_PARAM_KEY = "LOAD_FRAGMENT_ARGS_PARAM"
        private const val CONTAINER_ID_KEY = "LOAD_FRAGMENT_CONTAINER_ID"

        /**
         * The default args is an empty Bundle; passing null explicitly stores null, and the child
         * then gets null arguments.
         */
        fun newInstance2(fragmentClass: Class<*>, args: Bundle? = Bundle()): ContainerFragment {
            val fragment = ContainerFragment()
            fragment.arguments = Bundle().apply {
                putString(CLZ_PARAM_KEY, fragmentClass.name)
                putBundle(ARGS_PARAM_KEY, args)
            }
            return fragment
        }
    }

    private val fragmentClassName: String by lazy {
        // A missing name gives an empty string, which makes Class.forName throw
        // ClassNotFoundException in loadFragment.
        requireArguments().getString(CLZ_PARAM_KEY) ?: ""
    }

    private var container: ViewGroup? = null

    private var childFragment: Fragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The container field outlives view recreation, so later calls return the same
        // FrameLayout.
        var root = this.container
        if (root == null) {
            root = FrameLayout(requireContext()).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // A generated id lets the transaction target this container by id; a restored id
                // keeps restored children attached to this container.
                id = savedInstanceState?.getInt(CONTAINER_ID_KEY, View.NO_ID)?.takeIf { it != View.NO_ID }
                    ?: ViewCompat.generateViewId()
            }
            this.container = root
        }
        return root
    }

    private fun loadFragment() {
        if (childFragment == null) {
            // After a restore the FragmentManager has already recreated the child in this
            // container, so looking it up by id avoids creating a second one.
            childFragment = container?.let { childFragmentManager.findFragmentById(it.id) }
        }
        if (childFragment == null) {
            // Needs a public no-argument constructor. If the result isn't a Fragment,
            // childFragment stays null and nothing is added.
            val fragment = Class.forName(fragmentClassName).newInstance()
            (fragment as? Fragment)?.run {
                childFragment = this
                arguments = this@ContainerFragment.arguments?.getBundle(ARGS_PARAM_KEY)
            }
        }
        // The isAdded check stops repeated onResume calls from adding the same child twice.
        if (childFragment != null && !childFragment!!.isAdded) {
            childFragmentManager.beginTransaction().apply {
                container?.let { add(it.id, childFragment!!) }
            }.commit()
        }
    }

    override fun onResume() {
        super.onResume()
        loadFragment()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        container?.let { outState.putInt(CONTAINER_ID_KEY, it.id) }
    }
}

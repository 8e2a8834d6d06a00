package unnamed

import androidx.fragment.app.Fragment

/**
 * Registers a page's [FragmentResultListener]s: those that listen on the parent go to the
 * fragment's parentFragmentManager, those on the child to its childFragmentManager. The listeners
 * are taken from the page itself when it is a [FragmentResultHost] (so its overrides count).
 */
class FragmentResultDelegate : FragmentResultHost {


    override fun Fragment.registerFragmentResultListener() {
        val fragment = this
        val all = ((fragment as? FragmentResultHost)?.fragmentResults ?: fragmentResults).toList()
        all.forEach { listener ->
            val key = listener.requestKey()
            if (listener.listenOnParent()) {
                fragment.parentFragmentManager.setFragmentResultListener(key, fragment) { _, bundle ->
                    listener.onResult(bundle)
                }
            }
            if (listener.listenOnChild()) {
                fragment.childFragmentManager.setFragmentResultListener(key, fragment) { _, bundle ->
                    listener.onResult(bundle)
                }
            }
        }
    }

    override val fragmentResults: MutableList<FragmentResultListener> = mutableListOf()
}

package unnamed

import androidx.fragment.app.Fragment

/**
 * A page that receives fragment results (androidx FragmentResult API) through the
 * [FragmentResultListener]s it lists in [fragmentResults].
 */
interface FragmentResultHost {
    /** Registers every listener of [fragmentResults] on the parent and/or child manager. Call in onCreate. */
    fun Fragment.registerFragmentResultListener()

    /**
     * The listeners of this page; empty by default. Pages add theirs when constructed
     * (`super.fragmentResults.apply { add(...) }`), before registration in onCreate.
     */
    val fragmentResults: MutableList<FragmentResultListener>
}

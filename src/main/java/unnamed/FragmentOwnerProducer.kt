/*
 * Function object that returns the fragment it holds, as a view model owner source.
 */
package unnamed

import androidx.fragment.app.Fragment

internal class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}

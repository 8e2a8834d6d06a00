package unnamed

import androidx.fragment.app.Fragment

@of2(qm1::class)
class BlankFragmentFactory : qm1 {
    /**
     * Every call returns a new empty Fragment with no arguments.
     */
    override fun createFragment(): Fragment = Fragment()
}

package unnamed

import androidx.fragment.app.Fragment

/**
 * Builds the first tab of the NPC detail page, the about page ([NpcAboutFragment]), which
 * shares the detail page's [NpcDetailViewModel]. A new fragment on every call.
 */
object AboutTabFragmentFactory : () -> Fragment {
    override fun invoke(): Fragment = NpcAboutFragment()
}

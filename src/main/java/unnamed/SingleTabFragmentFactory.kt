package unnamed

import androidx.fragment.app.Fragment

/**
 * Builds the only page of the NPC detail page in single-tab mode: the about page
 * ([NpcAboutFragment]), under the about tab title. A new fragment on every call.
 */
object SingleTabFragmentFactory : () -> Fragment {
    override fun invoke(): Fragment = NpcAboutFragment()
}

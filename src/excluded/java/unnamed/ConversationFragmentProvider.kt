package unnamed

import androidx.fragment.app.Fragment

/**
 * Each call to createFragment delegates to ConversationFragment.newInstance.
 */
@ProvidedBy(FragmentProvider::class)
class ConversationFragmentProvider : FragmentProvider {

    override fun createFragment(): Fragment {
        return ConversationFragment.newInstance()
    }
}

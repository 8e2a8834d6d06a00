package unnamed

import androidx.fragment.app.Fragment

/**
 * Each call to createFragment makes a new ConversationFeedFragment without arguments: the host
 * puts the ConversationItem under ConversationFeedFragment.ARG_ITEM_KEY in its arguments before
 * adding it (as ConversationFeedFragment.newInstance does), and adds it as a child fragment, whose
 * parent then holds the shared ContainerViewModel.
 */
@ServiceImpl(ConversationFragmentService::class)
class ConversationFragmentProvider : ConversationFragmentService {

    override fun createFragment(): Fragment {
        return ConversationFeedFragment()
    }
}

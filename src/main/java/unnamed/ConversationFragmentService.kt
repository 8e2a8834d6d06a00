package unnamed

import androidx.fragment.app.Fragment

/**
 * Makes the chat page's fragment for hosts outside the conversation feature. Looked up through
 * [ServiceLocator]; [ConversationFragmentProvider] is the implementation.
 */
interface ConversationFragmentService {

    /** A new fragment on every call, ready to be added to a FragmentManager. */
    fun createFragment(): Fragment
}

package unnamed

import androidx.fragment.app.Fragment

/**
 * Each call to createFragment delegates to ConversationFragment.newInstance.
 */
@ServiceImpl(ConversationFragmentService::class)
class ConversationFragmentProvider : ConversationFragmentService {

    override fun createFragment(): Fragment {
        return ConversationFragment.newInstance()
    }
}

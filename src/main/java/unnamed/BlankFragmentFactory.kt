/*
 * Default ConversationFragmentService implementation that returns a new, empty Fragment on each
 * call.
 */
package unnamed

import androidx.fragment.app.Fragment

@DefaultImpl(ConversationFragmentService::class)
class BlankFragmentFactory : ConversationFragmentService {
    override fun createFragment(): Fragment = Fragment()
}

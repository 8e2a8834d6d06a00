package unnamed

import com.drakeet.multitype.MultiTypeAdapter

/**
 * The message list of the cover picker ([ConversationCreateCoverFragment]): the fragment
 * implements it by forwarding to a [ConversationListController].
 */
internal interface ConversationListBinder {

    /** Sets up the list for this fragment and starts loading its messages; call from onViewCreated. */
    fun ConversationCreateCoverFragment.registerConversationList()

    /**
     * Positions the list the first time it is filled (gets the shown items); the page layout passes
     * it to bindMessages.
     */
    fun getListLoadedCallback(): (List<Any>) -> Unit

    /** The adapter of the page's list; the same instance for the fragment's life. */
    fun getAdapter(): MultiTypeAdapter
}

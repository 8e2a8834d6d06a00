package unnamed

import com.drakeet.multitype.MultiTypeAdapter

/**
 * The step list of the newbie guide page: the adapter showing the guide's messages (NPC steps,
 * asides, user replies, the recommended NPC card) and the hook that binds it to a [NewbieFragment].
 * Implemented by [NewbieStepListDelegate] and forwarded to it by [NewbieFragment].
 */
interface NewbieStepController {

    /** The list adapter of the guide's messages; the same instance for the controller's lifetime. */
    val controller: MultiTypeAdapter

    /**
     * Binds [controller] to this fragment: from now on its items follow the fragment's
     * NewbieViewModel.messages. Call once the fragment's view exists (from onViewCreated).
     */
    fun NewbieFragment.registerStepList()
}

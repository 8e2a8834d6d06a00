package unnamed

/**
 * EventBus event asking the conversation's side-function drawer to close. The conversation
 * container posts it before it rebinds or leaves a conversation, and closes its drawer when it
 * receives it.
 */
class CloseSideFunctionEvent {
    override fun toString(): String = "CloseSideFunctionEvent"
}

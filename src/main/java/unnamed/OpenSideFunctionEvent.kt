package unnamed

/**
 * EventBus event telling that the conversation's side-function drawer is being opened. It is
 * posted sticky, so a side panel that registers later still learns that it was opened.
 */
class OpenSideFunctionEvent {
    override fun toString(): String = "OpenSideFunctionEvent"
}

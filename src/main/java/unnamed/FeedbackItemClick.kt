package unnamed

/**
 * The "this reply was bad" entry of an AI message's reaction panel. It is offered only while
 * the message is expanded and valid; picking it opens the reply-change flow.
 */
object FeedbackItemClick : AbstractHolder()

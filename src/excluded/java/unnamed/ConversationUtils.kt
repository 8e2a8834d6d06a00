/*
 * Declares ConversationUtils, a ConversationBase subclass that only its own code can construct.
 */
package unnamed

class ConversationUtils private constructor() : ConversationBase()

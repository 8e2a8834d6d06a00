package unnamed

/**
 * The name some multi-select callers use for [ConversationCreateType]: they compare or pass
 * MultiMessageParam.type, which is a ConversationCreateType, with the same constants.
 */
typealias MemoryParamType = ConversationCreateType

package unnamed

/**
 * The name the memory-action callers use for [EntryPoint]: the same constants (FROM_CONVERSATION,
 * FROM_CONVERSATION_SWITCHING_TOPIC, FROM_FUNCTION_PANEL ...), and a ChatSource is passed where the
 * memory action beans (MemoryClearAction ...) expect an EntryPoint.
 */
typealias ChatSource = EntryPoint

package unnamed

/**
 * Default of ConversationSetting.memoryConfig: a MemoryConfig with its built-in limits.
 */
class MemoryConfigProvider : Factory<MemoryConfig> {
    override fun create(): MemoryConfig = MemoryConfig()
}

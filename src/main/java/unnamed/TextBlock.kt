package unnamed

/**
 * Sealed base for text blocks, each exposing overridable string content.
 */
sealed class TextBlock(open val content: String)

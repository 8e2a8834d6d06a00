package unnamed

/**
 * The name that the impression-tracked list items and [ImpressionAdapter] use for [ImpressionItem].
 */
typealias Settings2 = ImpressionItem

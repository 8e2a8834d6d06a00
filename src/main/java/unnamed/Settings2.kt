package unnamed

/**
 * Another name for [ImpressionItem]; the impression-tracked list items and [ImpressionAdapter] use
 * ImpressionItem.
 */
typealias Settings2 = ImpressionItem

package unnamed

/**
 * Another name of [GsonProvider]: the same JSON helpers, named JsonUtils by some repositories.
 */
typealias JsonUtils = GsonProvider

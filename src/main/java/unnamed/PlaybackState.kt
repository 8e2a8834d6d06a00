package unnamed

/**
 * The name the NPC card and detail voice players use for [PlayState] (Loading, Playing, Normal):
 * they override PlayerViewModel.getState(), which holds a PlayState.
 */
typealias PlaybackState = PlayState

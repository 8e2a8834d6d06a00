package unnamed

/**
 * The name the day/night views use for [NightModeHelper].
 */
typealias NightModeViewHelper<T> = NightModeHelper<T>

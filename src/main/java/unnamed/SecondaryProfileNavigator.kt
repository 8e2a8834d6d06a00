package unnamed

/**
 * The fallback ProfileNavigator when the user module is absent: every member keeps its default
 * (nothing opens, nothing is edited).
 */
@DefaultImpl(ProfileNavigator::class)
class SecondaryProfileNavigator : ProfileNavigator

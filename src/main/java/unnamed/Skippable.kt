package unnamed

/**
 * A service instance that [ServiceLocator]'s iteration ([ServiceLocator.instancesOf],
 * [ServiceLocator.getFirst]) passes over while [shouldSkip] is true. The instance stays cached,
 * so it is asked again on the next iteration.
 */
interface Skippable {

    /** True while this instance is to be passed over by the lookup. */
    fun shouldSkip(): Boolean
}

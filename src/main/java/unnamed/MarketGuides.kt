/*
 * Default configs for two guide types, with lookups that return the first list entry of a type. An
 * empty list, or one without that type, yields the default.
 */
package unnamed

const val GUIDE_TYPE_A = 1
const val GUIDE_TYPE_B = 2

val itemA = GuideConfig(
    GUIDE_TYPE_A,
    true,
    50L
)

val itemB = GuideConfig(
        GUIDE_TYPE_B,
        true,
        100L
)

fun List<GuideConfig>.getMarketGuide(): GuideConfig {
    return firstOrNull { it.type == GUIDE_TYPE_B } ?: itemB
}

fun List<GuideConfig>.getNotificationGuide(): GuideConfig {
    return firstOrNull { it.type == GUIDE_TYPE_A } ?: itemA
}

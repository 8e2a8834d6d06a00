package unnamed

/**
 * EventBus event posted when the user created or deleted something, so that pages showing
 * the user's creation counts (the mine page, my creations) reload or adjust them. Each field
 * says how that kind changed; kinds left at [UgcCountChange.NO_CHANGE] are untouched.
 */
data class UgcCountEvent(
    val npcChange: UgcCountChange = UgcCountChange.NO_CHANGE,
    val topicChange: UgcCountChange = UgcCountChange.NO_CHANGE,
    val memoryChange: UgcCountChange = UgcCountChange.NO_CHANGE
)

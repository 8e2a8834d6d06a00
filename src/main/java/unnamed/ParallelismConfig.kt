package unnamed

// Name of the system property that sets the IO parallelism
internal const val PARALLELISM_PROPERTY = "kotlinx.coroutines.io.parallelism"

package unnamed

/**
 * The name the home module's memory action beans (MemoryClearAction, MemoryLoadAction,
 * MemoryBackTrackAction under business.home.api.bean) use for [EntryPoint], which their
 * twins under common.bean.conversation use; both parcel it by constant name.
 */
typealias MemoryActionType = EntryPoint

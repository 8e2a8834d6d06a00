package unnamed

/**
 * The name the memory list fragment and view model use for [HomeTab]: which memory album list is
 * shown (Recommend on the home discovery tab, an NPC's albums, or the user's own). MemoryRouter
 * opens the same list with a HomeTab, and the list's items carry it as their list type.
 */
typealias MemoryListType = HomeTab

package unnamed

/**
 * Another name of [LoadResult], the outcome of loading one page of a list (success, hasMore,
 * items, isCache, page), used by the list view models that name it PageResult.
 */
typealias PageResult = LoadResult

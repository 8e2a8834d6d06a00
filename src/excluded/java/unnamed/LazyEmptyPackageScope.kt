package unnamed

/**
 * compute goes to pg4 unevaluated, and isEmpty never triggers it.
 */
internal class LazyEmptyPackageScope(
    storageManager: qh4,
    compute: () -> List<rx3>) : pg4(storageManager, compute) {

    // Always reports non-empty without evaluating the list.
    override fun isEmpty(): Boolean = false
}

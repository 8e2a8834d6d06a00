package unnamed

class LazyScopeProvider @JvmOverloads constructor(
    storageManager: StorageManager = LockBasedStorageManager.NO_LOCKS,
    getScope: () -> MemberScope
) : DelegatingMemberScope() {
    // Resolved once; a delegating scope is unwrapped to the scope it stands for
    private val lazyScope = storageManager.createLazyValue {
        val scope = getScope()
        if (scope is DelegatingMemberScope) scope.unwrapScope() else scope
    }
    override val delegate: MemberScope get() = lazyScope()
}

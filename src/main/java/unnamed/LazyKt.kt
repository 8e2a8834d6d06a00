package unnamed

/**
 * Always builds a SynchronizedLazy and also passes owner to it, unlike lazyDefault, which passes
 * only the initializer.
 */
public fun <T> lazyWithOwner(owner: Any?, initializer: () -> T): Lazy<T> = SynchronizedLazy<T>(initializer, owner)

/**
 * Creates a new instance of the [Lazy] that uses the specified initialization function [initializer]
 * and the thread-safety mode specified by the [mode] parameter.
 *
 * @param mode the thread-safety mode
 * @param initializer the initialization function
 */
public fun <T> lazyWithMode(mode: LazyMode, initializer: () -> T): Lazy<T> = when (mode) {
    // SYNCHRONIZED builds the same kind of instance as lazyDefault.
    LazyMode.SYNCHRONIZED -> SynchronizedLazy<T>(initializer)
    LazyMode.PUBLICATION -> PublicationLazy<T>(initializer)
    LazyMode.NONE -> UnsafeLazy<T>(initializer)
}

/**
 * Creates a new instance of the [Lazy] that uses the default thread-safety mode [LazyMode.SYNCHRONIZED].
 *
 * @param initializer the initialization function.
 */
public fun <T> lazyDefault(initializer: () -> T): Lazy<T> = SynchronizedLazy<T>(initializer)

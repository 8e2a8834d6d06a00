package unnamed

public interface Cancellable<T> : () -> T {
    /**
     * Adds only this flag on top of the value-producing function.
     */
    val isActive: Boolean
}

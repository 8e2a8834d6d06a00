package unnamed

public interface Cancellable<T> : ValueSource<T> {
    /**
     * Adds only this flag on top of ValueSource.
     */
    val isActive: Boolean
}

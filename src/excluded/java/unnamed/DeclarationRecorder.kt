package unnamed

/**
 * Records source declarations with their file position and scope.
 */
public interface DeclarationRecorder {
    /** Records one declaration. */
    public fun record(filePath: String, position: SourcePosition, scopeFqName: String, scopeKind: ScopeKind, name: String)

    /** Whether recording is active. */
    public val isEnabled: Boolean

    /**
     * Disabled recorder: reports itself as not enabled and keeps nothing.
     */
    public object NoOpRecorder : DeclarationRecorder {
        override val isEnabled: Boolean get() = false
        /**
         * Every argument is ignored, so callers may pass anything.
         */
        override fun record(
            filePath: String,
            position: SourcePosition,
            scopeFqName: String,
            scopeKind: ScopeKind,
            name: String
        ) { }
    }
}

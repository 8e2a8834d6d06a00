package unnamed

object ChatFeatureGate {

    /**
     * Checks [type] with the shared checker, a new context and the standard policy.
     */
    fun isAvailable(type: FeatureType): Boolean {
        // A fresh context is created on each call, so no state carries between checks.
        return TypeChecker.isSubtype(
            DefaultDelegateImpl.createContext(false, true),
            TypeKeys.of(type),
            TypeCheckerState.Default.Standard
        )
    }
}

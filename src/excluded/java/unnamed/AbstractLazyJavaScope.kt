package unnamed

abstract class AbstractLazyJavaScope(context: d44) : r44(context) {

    override fun I(
        method: v54,
        methodTypeParameters: List<gx3>,
        returnType: vi4,
        valueParameters: List<jx3>
    ): r44.a {
        // Passes the given return, value and type parameters through unchanged.
        return r44.a(returnType, null, valueParameters, methodTypeParameters, false, emptyList())
    }

    override fun A(): yw3? = null

    /**
     * Adds nothing to result.
     */
    override fun t(name: ia4, result: MutableCollection<vw3>) {
    }
}

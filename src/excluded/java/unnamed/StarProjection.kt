package unnamed

/**
 * Star projection of a type parameter; its type is computed lazily.
 */
class StarProjection(private val typeParameter: TypeParameterDescriptor) : tj4() {
    /**
     * PUBLICATION mode: racing threads may each compute the type, but all read the one value
     * published first.
     */
    private val expandedTypeLazy =
        lazy(LazyThreadSafetyMode.PUBLICATION) { jj4.b(typeParameter) }
    
    override fun b(): vi4 = expandedTypeLazy.value
    override fun d(): ek4 = ek4.OUT_VARIANCE
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeProjection = this
    override fun c(): Boolean = true
}

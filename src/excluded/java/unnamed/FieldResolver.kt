package unnamed

/**
 * Supplies a value for a Java field; [NullFieldResolver] supplies none.
 */
interface FieldResolver {
    fun resolveField(field: JavaField, descriptor: PropertyDescriptor): ValueWrapper<*>?

    object NullFieldResolver : FieldResolver {

        // Always returns null, so no field gets a resolved value here.
        override fun resolveField(field: JavaField, descriptor: PropertyDescriptor): ValueWrapper<*>? {
            return null
        }
    }
}

/*
 * Chooses a reflective accessor for each visited descriptor. Functions get FunctionAccessor, and
 * properties are split by whether a JVM getter exists and by how many receivers they take.
 */
package unnamed

public open class PropertyDescriptorVisitor(private val container: Container) : DescriptorVisitor<PropertyAccessor<*>, Unit>() {
    override fun visitFunction(descriptor: FunctionDescriptor, data: Unit): PropertyAccessor<*> =
            FunctionAccessor(container, descriptor)

    override fun visitProperty(descriptor: PropertyDescriptor, data: Unit): PropertyAccessor<*> {
        // Counts the non-null receivers among dispatch and extension, so the result is 0, 1 or 2;
        // a property with only an extension receiver counts as 1.
        val receivers = listOf(descriptor.dispatchReceiverParameter, descriptor.extensionReceiver).filterNotNull().size
        return when {
            descriptor.hasJvmGetter -> when (receivers) {
                0 -> PropertyGetterAccessor(container, descriptor)
                1 -> PropertyGetterWithReceiverAccessor(container, descriptor)
                2 -> MutableProperty3Impl(container, descriptor)
                else -> throw ReflectionInternalError("Unsupported property: " + descriptor)
            }
            else -> when (receivers) {
                0 -> PropertyFieldAccessor(container, descriptor)
                1 -> PropertyFieldWithReceiverAccessor(container, descriptor)
                2 -> PropertyFieldWithBothAccessor(container, descriptor)
                else -> throw ReflectionInternalError("Unsupported property: " + descriptor)
            }
        }
    }
}

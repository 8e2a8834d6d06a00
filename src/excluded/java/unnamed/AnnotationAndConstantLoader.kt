/*
 * Declares a loader contract that turns serialized declaration metadata into annotation values of
 * type A and constants of type C, with one method per declaration site. Both type parameters are
 * covariant, so a loader of narrower types can be used where broader ones are expected.
 */
package unnamed

interface AnnotationAndConstantLoader<out A : Any, out C : Any?> {
    fun loadValueParameterAnnotations(
        container: DeclarationContainer,
        callableProto: ProtoMessage,
        kind: CallableKind,
        parameterIndex: Int,
        proto: MetadataProto.ValueParameter
    ): List<A>

    fun loadTypeAnnotations(container: DeclarationContainer.ClassContainer): List<A>

    fun loadPropertyAnnotations(property: MetadataProto.PropertyInfo, nameResolver: NameTable): List<A>

    fun loadConstructorAnnotations(container: DeclarationContainer, callableProto: MetadataProto.Constructor): List<A>

    fun loadBackingFieldAnnotations(container: DeclarationContainer, proto: ProtoMessage, kind: CallableKind): List<A>

    fun loadEnumEntryAnnotations(enumEntryProto: MetadataProto.EnumEntry, nameResolver: NameTable): List<A>

    /**
     * This is the only member that yields a single nullable value of type C rather than a list of
     * A.
     */
    fun loadPropertyConstant(container: DeclarationContainer, property: MetadataProto.Property, expectedType: ValueType): C?

    fun loadDelegateFieldAnnotations(container: DeclarationContainer, property: MetadataProto.Property): List<A>

    fun loadExtensionReceiverAnnotations(container: DeclarationContainer, callableProto: ProtoMessage, kind: CallableKind): List<A>

    fun loadPropertyExtensionAnnotations(container: DeclarationContainer, property: MetadataProto.Property): List<A>
}

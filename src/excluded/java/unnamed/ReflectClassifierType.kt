/*
 * Wraps a reflected Class as a non-raw classifier type with no annotations, whose class id comes
 * from the class name.
 */
package unnamed

class ReflectClassifierType(
    override val reflectType: Class<*>,
) : ClassifierTypeInfo, JavaTypeBase() {

    override val annotations: Collection<AnnotationInfo>
        get() = emptyList()

    override val isRaw: Boolean = false

    override val classId: ClassIdentifier?
        get() = if (reflectType != Void.TYPE) {
            ClassIdFactory.fromName(reflectType.name).toClassId()
        } else {
            null
        }
}

/*
 * Wraps a loaded Java class as KotlinClassData and answers its queries from the class object
 * itself. Instances can only come from read, which feeds the class's annotations into a
 * ClassHeaderReader and returns null when no header can be built. Equality and hashing depend only
 * on the wrapped class.
 */
package unnamed

internal class BinaryClassFile private constructor(
    val klass: Class<*>,
    private val source: ClassHeader
) : KotlinClassData {
    override val location: ClassHeader
        get() = source

    override fun visitClassAnnotations(visitor: KotlinClassData.MemberVisitor, bytes: ByteArray?) {
        ClassStructureReader.visitMembers(klass, visitor)
    }

    override fun visitMemberAnnotations(visitor: KotlinClassData.AnnotationVisitor, bytes: ByteArray?) {
        ClassStructureReader.loadClassAnnotations(klass, visitor)
    }

    override val classId: ClassId
        get() = classIdOf(klass)

    override val fileName: String
        get() = klass.name.replace('.', '/') + ".class"

    override fun equals(other: Any?): Boolean {
        return other is BinaryClassFile && klass == other.klass
    }

    override fun hashCode(): Int {
        return klass.hashCode()
    }

    override fun toString(): String {
        return BinaryClassFile::class.java.name + ": " + klass
    }

    companion object {
        fun read(klass: Class<*>): BinaryClassFile? {
            val headerReader = ClassHeaderReader()
            ClassStructureReader.loadClassAnnotations(klass, headerReader)
            // A class whose annotations give no header yields null instead of a wrapper.
            val header = headerReader.createHeader() ?: return null
            return BinaryClassFile(klass, header)
        }
    }
}

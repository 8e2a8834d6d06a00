/*
 * Wraps a reflected Class and reports its id through JavaTypeBase.create.
 */
package unnamed

class JavaClassDescriptor(annotationContext: AnnotationContext?, private val klass: Class<*>) : ReflectElement(annotationContext), JavaClass {

    override fun getClassId(): JavaType = JavaTypeBase.create(klass)

}

/*
 * Builds a method signature from a class's mapped internal name and a JVM descriptor.
 */
package unnamed

fun JvmTypeMapper.mapMethodDescriptor(classDescriptor: ClassDescriptor, jvmDescriptor: String): String = InternalNameMapper.internalNameOf(classDescriptor).let { internalName -> buildSignature(internalName, jvmDescriptor) }

/*
 * Name constants for the built-in suspend marker, as a qualified name and a class id.
 */
package unnamed

@JvmField
val SUSPEND_FQ_NAME: FqName = FqName("kotlin.suspend")

@JvmField
val SUSPEND_CLASS_NAME: ClassId = ClassId(BuiltInNames.BUILT_INS_PACKAGE_FQ, Name.identifier("suspend"))

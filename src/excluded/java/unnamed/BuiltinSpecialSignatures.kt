/*
 * Finds, among overridden declarations, one whose JVM name is in the special signatures, but only
 * for callables whose name is a special name.
 */
package unnamed

object BuiltinSpecialSignatures : SpecialGenericSignatures() {

    @JvmStatic
    fun getBuiltinOverride(functionDescriptor: FunctionDescriptor): FunctionDescriptor? {
        return functionDescriptor.takeIf {
            it.name.isSpecialName()
        }?.let {
            OverrideResolver.findOverridden(it) { desc ->
                hasSpecialSignature(desc)
            }
        }
    }

    private fun hasSpecialSignature(descriptor: CallableMemberDescriptor): Boolean {
        return descriptor.jvmName in signatures
    }

    @JvmStatic
    fun CallableMemberDescriptor.getBuiltinSpecialName(): SpecialGenericSignatures.SpecialSignatureInfo? {
        // The name check runs first, so the override search runs only for special names.
        if (name !in specialNames) return null

        return OverrideResolver.findOverridden(this) {
            it is FunctionDescriptor && hasSpecialSignature(it)
        }?.jvmName?.let {
            // Maps the matched JVM name back to its signature info; null when no override matched.
            fromJvmSignature(it)
        }
    }

    fun Name.isSpecialName(): Boolean {
        return this in specialNames
    }
}

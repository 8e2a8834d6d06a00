/*
 * Gives a containing class one synthetic public open function named clone that takes no parameters
 * and returns the built-in Any type, building a fresh descriptor on each createFunctions call.
 */
package unnamed

internal class CloneFunctionDescriptor(
    storageManager: StorageManager,
    containingClass: ClassDescriptor
) : SyntheticClassDescriptorBase(storageManager, containingClass) {
    companion object {
        val cloneName = Name.identifier("clone")
    }

    override fun createFunctions(): List<FunctionDescriptor> {
        val cloneFun = SimpleFunctionDescriptorImpl.create(
            containingClass,
            Annotations.EMPTY,
            cloneName,
            CallableMemberDescriptor.Kind.DECLARATION,
            SourceElement.NO_SOURCE
        )

        val anyType = containingClass.builtIns.anyType

        // Arguments are no extension receiver, the class as dispatch receiver, empty
        // type-parameter and value-parameter lists, then return type, modality and visibility.
        cloneFun.initialize(
            null,
            containingClass.thisAsReceiverParameter,
            listOf(),
            listOf(),
            anyType,
            Modality.OPEN,
            Visibilities.PUBLIC
        )

        return listOf(cloneFun)
    }
}

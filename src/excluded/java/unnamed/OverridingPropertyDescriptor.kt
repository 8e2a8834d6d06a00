/*
 * Builds a property getter descriptor for a class from a getter function, taking modality,
 * visibility and source from that getter and the name from the overridden property, and marking it
 * as having a setter only when one is given.
 */
package unnamed

class OverridingPropertyDescriptor(
    ownerDescriptor: ClassDescriptor,
    getterMethod: FunctionDescriptor,
    setter: FunctionDescriptor?,
    overriddenProperty: PropertyDescriptor
) : PropertyGetterDescriptorImpl(
    ownerDescriptor,
    Annotations.EMPTY,
    getterMethod.modality,
    getterMethod.visibility,
    setter != null,
    overriddenProperty.name,
    getterMethod.source,
    null,
    CallableMemberDescriptor.Kind.DECLARATION,
    false,
    null
)

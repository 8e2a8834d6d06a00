/*
 * Describes a property that is both a variable and a callable member: its extension and dispatch
 * receivers, getter and setter (each marked @Nullable2), value parameters, and overridden
 * descriptors narrowed to PropertyDescriptor.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface PropertyDescriptor extends VariableDescriptor, CallableMemberDescriptor {
    @Nullable2
    ReceiverParameterDescriptor getExtensionReceiver();

    @Nullable2
    ReceiverParameterDescriptor getDispatchReceiver();

    @NotNull
    PropertyDescriptor getOriginal2();

    @Override
    @NotNull
    Collection<? extends PropertyDescriptor> getOverriddenDescriptors();

    @NotNull
    List<ValueParameterDescriptor> getValueParameters();

    @Nullable2
    PropertyGetterDescriptor2 getGetter();

    @Nullable2
    PropertySetterDescriptor getSetter();

    PropertyDescriptor substitute(@NotNull KotlinType2 Type);
}

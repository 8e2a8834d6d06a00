/*
 * Describes a callable member. It exposes its kind, the descriptors it overrides (which can be
 * read and replaced) and its unmodified original, and it can copy itself under a new owner with
 * new modality, visibility and kind.
 */
package unnamed;

import java.util.Collection;

public interface CallableMemberDescriptor extends CallableDescriptor, MemberDescriptor {
    @NotNull
    Kind getKind();

    /**
     * 获取被重写的描述符。
     */
    @NotNull
    @Override
    Collection<? extends CallableMemberDescriptor> getOverriddenDescriptors();

    void setOverriddenDescriptors(@NotNull Collection<? extends CallableMemberDescriptor> collection);

    @NotNull
    CallableMemberDescriptor copy(
            DeclarationDescriptor declarationDescriptor,
            Modality modality,
            Visibility visibility,
            Kind kind,
            boolean copyOverrides
    );

    @NotNull
    CallableMemberDescriptor getOriginal();

    enum Kind {
        DECLARATION,
        FAKE_OVERRIDE,
        DELEGATION,
        SYNTHESIZED;

        public boolean isReal() {
            // Every kind except FAKE_OVERRIDE counts as real.
            return this != FAKE_OVERRIDE;
        }
    }
}

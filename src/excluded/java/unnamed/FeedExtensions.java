/*
 * Declares twelve extension descriptors that attach extra fields to the metadata message types.
 * Each descriptor pairs a containing type's default instance with a field number and a wire kind.
 * Most carry repeated AnnotationProto lists and two carry a single value. registerAll adds every
 * descriptor to a caller's registry, so the registry knows each one before it is used.
 */
package unnamed;

import java.util.List;

public final class FeedExtensions {
  /**
   * Singular int32 field number 151 on PackageProto, with 0 as its default value; unlike the
   * message-typed descriptors, no message default instance is passed.
   */
  public static final ProtoMessage.Extension<MetadataProto.PackageProto, Integer> intExtension =
      ProtoMessage.newSingularExtension(MetadataProto.PackageProto.getDefaultInstance(),
          0,
          null,
          null,
          151,
          ProtoWire.FieldKind.INT32,
          Integer.class);

  /**
   * Repeated AnnotationProto messages at field 150. The same number recurs below on other
   * containing types, which is fine because numbers only need to be distinct within one containing
   * type.
   */
  public static final ProtoMessage.Extension<MetadataProto.ClassProto, List<MetadataProto.AnnotationProto>> cExtension =
      ProtoMessage.newRepeatedExtension(MetadataProto.ClassProto.getDefaultInstance(),
          MetadataProto.AnnotationProto.getDefaultInstance(),
          null,
          150,
          ProtoWire.FieldKind.MESSAGE,
          false,
          MetadataProto.AnnotationProto.class);

  public static final ProtoMessage.Extension<MetadataProto.ConstructorProto, List<MetadataProto.AnnotationProto>> dExtension =
      ProtoMessage.newRepeatedExtension(MetadataProto.ConstructorProto.getDefaultInstance(),
          MetadataProto.AnnotationProto.getDefaultInstance(),
          null,
          150,
          ProtoWire.FieldKind.MESSAGE,
          false,
          MetadataProto.AnnotationProto.class);

  public static final ProtoMessage.Extension<MetadataProto.FunctionProto, List<MetadataProto.AnnotationProto>> iExtension =
      ProtoMessage.newRepeatedExtension(MetadataProto.FunctionProto.getDefaultInstance(),
          MetadataProto.AnnotationProto.getDefaultInstance(),
          null,
          150,
          ProtoWire.FieldKind.MESSAGE,
          false,
          MetadataProto.AnnotationProto.class);

  /**
   * PropertyProto takes four extensions, at 150, 151, 152 and 153. The numbers are distinct, so
   * each list and the single value land in separate fields, and another extension here needs a
   * number outside that set.
   */
  public static final ProtoMessage.Extension<MetadataProto.PropertyProto, List<MetadataProto.AnnotationProto>> nExtension150 =
      ProtoMessage.newRepeatedExtension(MetadataProto.PropertyProto.getDefaultInstance(),
          MetadataProto.AnnotationProto.getDefaultInstance(),
          null,
          150,
          ProtoWire.FieldKind.MESSAGE,
          false,
          MetadataProto.AnnotationProto.class);

  public static final ProtoMessage.Extension<MetadataProto.PropertyProto, List<MetadataProto.AnnotationProto>> nExtension152 =
      ProtoMessage.newRepeatedExtension(MetadataProto.PropertyProto.getDefaultInstance(),
          MetadataProto.AnnotationProto.getDefaultInstance(),
          null,
          152,
          ProtoWire.FieldKind.MESSAGE,
          false,
          MetadataProto.AnnotationProto.class);

  public static final ProtoMessage.Extension<MetadataProto.PropertyProto, List<MetadataProto.AnnotationProto>> nExtension153 =
      ProtoMessage.newRepeatedExtension(MetadataProto.PropertyProto.getDefaultInstance(),
          MetadataProto.AnnotationProto.getDefaultInstance(),
          null,
          153,
          ProtoWire.FieldKind.MESSAGE,
          false,
          MetadataProto.AnnotationProto.class);

  /**
   * Singular message field 151 on PropertyProto. The Value default instance is passed both as the
   * default value and as the message prototype, so an absent field reads as that default instance.
   */
  public static final ProtoMessage.Extension<MetadataProto.PropertyProto, MetadataProto.AnnotationProto.Argument.Value> nCodeExtension =
      ProtoMessage.newSingularExtension(MetadataProto.PropertyProto.getDefaultInstance(),
          MetadataProto.AnnotationProto.Argument.Value.getDefaultInstance(),
          MetadataProto.AnnotationProto.Argument.Value.getDefaultInstance(),
          null,
          151,
          ProtoWire.FieldKind.MESSAGE,
          MetadataProto.AnnotationProto.Argument.Value.class);

  /**
   * EnumEntryProto, ValueParameterProto, TypeProto and TypeParameterProto below follow the same
   * shape, each with one repeated annotation list at 150.
   */
  public static final ProtoMessage.Extension<MetadataProto.EnumEntryProto, List<MetadataProto.AnnotationProto>> gExtension =
      ProtoMessage.newRepeatedExtension(MetadataProto.EnumEntryProto.getDefaultInstance(),
          MetadataProto.AnnotationProto.getDefaultInstance(),
          null,
          150,
          ProtoWire.FieldKind.MESSAGE,
          false,
          MetadataProto.AnnotationProto.class);

  public static final ProtoMessage.Extension<MetadataProto.ValueParameterProto, List<MetadataProto.AnnotationProto>> uExtension =
      ProtoMessage.newRepeatedExtension(MetadataProto.ValueParameterProto.getDefaultInstance(),
          MetadataProto.AnnotationProto.getDefaultInstance(),
          null,
          150,
          ProtoWire.FieldKind.MESSAGE,
          false,
          MetadataProto.AnnotationProto.class);

  public static final ProtoMessage.Extension<MetadataProto.TypeProto, List<MetadataProto.AnnotationProto>> qExtension =
      ProtoMessage.newRepeatedExtension(MetadataProto.TypeProto.getDefaultInstance(),
          MetadataProto.AnnotationProto.getDefaultInstance(),
          null,
          150,
          ProtoWire.FieldKind.MESSAGE,
          false,
          MetadataProto.AnnotationProto.class);

  public static final ProtoMessage.Extension<MetadataProto.TypeParameterProto, List<MetadataProto.AnnotationProto>> sExtension =
      ProtoMessage.newRepeatedExtension(MetadataProto.TypeParameterProto.getDefaultInstance(),
          MetadataProto.AnnotationProto.getDefaultInstance(),
          null,
          150,
          ProtoWire.FieldKind.MESSAGE,
          false,
          MetadataProto.AnnotationProto.class);

  /**
   * Adds all twelve descriptors in declaration order. A field declared above but not added here
   * stays unknown to the registry.
   */
  public static void registerAll(ProtoExtensionRegistry registry) {
    registry.add(intExtension);
    registry.add(cExtension);
    registry.add(dExtension);
    registry.add(iExtension);
    registry.add(nExtension150);
    registry.add(nExtension152);
    registry.add(nExtension153);
    registry.add(nCodeExtension);
    registry.add(gExtension);
    registry.add(uExtension);
    registry.add(qExtension);
    registry.add(sExtension);
  }
}

/*
 * A declaration descriptor that can report its Source, which is never null.
 */
package unnamed;

public interface HasSource extends DeclarationDescriptor {
  @NotNull
  Source getSource();
}

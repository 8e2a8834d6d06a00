package unnamed

/**
 * A package as seen from a module: its name, fragments, member scope and module.
 */
interface PackageViewDescriptor : DeclarationDescriptor {
  val fqName: FqName

  val isEmpty: Boolean

  val fragments: List<PackageFragmentDescriptor>

  val memberScope: MemberScope

  /**
   * The module from which this package view is seen.
   */
  val module: ModuleDescriptor
}

/*
 * Declares lookups of functions and classifiers by name and location, plus a listing of all
 * descriptors filtered by kind and name.
 */
package unnamed

interface ContributedScope {

  fun getContributedFunctions(
    name: Name,
    location: LookupLocation,
  ): Collection<out FunctionDescriptor>

  fun getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor?

  fun getContributedDescriptors(
    kindFilter: DescriptorKindFilter = DescriptorKindFilter.ALL,
    nameFilter: (Name) ->
    Boolean = MemberScope.ALL_NAME_FILTER,
  ): Collection<DeclarationDescriptor>

  fun recordLookup(
    name: Name,
    location: LookupLocation,
  ) {
    // The default records a lookup by running a function lookup and discarding its result.
    getContributedFunctions(name, location)
  }
}

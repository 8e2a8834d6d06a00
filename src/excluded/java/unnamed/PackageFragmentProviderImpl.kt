/*
 * Serves a fixed collection of package fragments by scanning it in full on each call, and matches
 * fragments by exact fully qualified name for lookups, collection and emptiness checks.
 */
package unnamed

class PackageFragmentProviderImpl(private val packageFragments: Collection<PackageFragmentDescriptor>) : PackageFragmentProviderOptimized {

    override fun getPackageFragments(fqName: FqName): List<PackageFragmentDescriptor> {
        return packageFragments.filter { it.fqName == fqName }
    }

    override fun collectPackageFragments(
        fqName: FqName,
        packageFragments: MutableCollection<PackageFragmentDescriptor>,
    ) {
        this.packageFragments.filterTo(packageFragments) { it.fqName == fqName }
    }

    override fun isEmpty(fqName: FqName): Boolean {
        return packageFragments.none { it.fqName == fqName }
    }

    /**
     * Only direct children count, because a name's parent must equal fqName. The root name is
     * skipped, and a name appears once for each fragment that carries it.
     */
    override fun getSubPackagesOf(fqName: FqName, nameFilter: (Name) -> Boolean): Collection<FqName> {
        return packageFragments.asSequence()
            .map { it.fqName }
            .filter { !it.isRoot && it.parent() == fqName }
            .toList()
    }
}

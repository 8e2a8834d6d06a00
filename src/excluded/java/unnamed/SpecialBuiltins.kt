/*
 * Holds a fixed table from builtin member names (enum name and ordinal, collection and map size,
 * char sequence length, map keys, values and entries) to target names, plus lookups derived once
 * when the object initializes. Callers read the table, its keys, the set of key short names, or
 * the short names behind one target name.
 */
package unnamed

object SpecialBuiltins {
    private val builtinMap: Map<FqName, Name> = BuiltinNames.FqNames.enumFqName.let { enumClassFqName ->
        BuiltinNames.FqNames.mapFqName.let { mapClassFqName ->
            mapOf(
                enumClassFqName.childSafe("name") to Name.identifier("name"),
                enumClassFqName.childSafe("ordinal") to Name.identifier("ordinal"),

                BuiltinNames.FqNames.collectionFqName.child("size") to Name.identifier("size"),
                mapClassFqName.child("size") to Name.identifier("size"),
                BuiltinNames.FqNames.charSequenceFqName.childSafe("length") to Name.identifier("length"),

                mapClassFqName.child("keys") to Name.identifier("keySet"),
                mapClassFqName.child("values") to Name.identifier("values"),
                mapClassFqName.child("entries") to Name.identifier("entrySet"),
            )
        }
    }

    /**
     * Inverts the table by target name and keeps distinct short names, e.g. collection size and
     * map size both give size -> [size], and keySet -> [keys].
     */
    private val reverseMap = builtinMap.entries.map { (fqName, name) -> fqName.shortName() to name }.groupBy { (_, name) -> name }
        .mapValues { (_, value) -> value.map { (shortName) -> shortName }.distinct() }

    private val fqNames: Set<FqName> = builtinMap.keys

    /**
     * A set of short names, so size appears once although two keys end in it.
     */
    private val names: Set<Name> = fqNames.map { it.shortName() }.toSet()

    fun getBuiltinMap(): Map<FqName, Name> {
        return builtinMap
    }

    fun getBuiltinSpecialNames(name1: Name): List<Name> {
        return reverseMap[name1].orEmpty()
    }

    fun getFqNames(): Set<FqName> {
        return fqNames
    }

    fun getSpecialNameSet(): Set<Name> {
        return names
    }
}

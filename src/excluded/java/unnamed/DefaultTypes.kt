/*
 * Collects the module's built-in Any, nullable Any, Nothing and Unit types, dropping any that are
 * null.
 */
package unnamed

public fun ModuleDescriptor.collectDefaultTypes(): Collection<KotlinType> =
    listOfNotNull(builtIns.anyType, builtIns.nullableAnyType, builtIns.nothingType, builtIns.unitType)

package unnamed

interface Descriptor {
  /**
   * A key can map to null, which is not the same as an absent key.
   */
  fun getAttributes(): Map<Name, ValueWrapper<*>?>

  /**
   * Null when no class can be resolved or the resolved class is an error class.
   */
  fun getFamily(): FqName? =
      resolveClass()?.let { cls ->
        if (ErrorUtils.isError(cls)) null
        else cls.fqNameOrNull()
      }

  fun getRange(): KotlinType

  fun getSource(): Source
}

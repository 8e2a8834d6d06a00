/*
 * Wraps null; convert yields the module's built-in nullable Nothing type.
 */
package unnamed

/**
 * 空类型（void）
 */
class NullableNothingTypeProvider : ValueWrapper<Nothing?>(null) {

  override fun convert(module: ModuleDescriptor) = module.builtIns.nullableNothingType

}

package unnamed

/**
 * Another name of [PrimitiveMmkvDelegate]: the MMKV-backed delegate for a Boolean, String, Int,
 * Long, Float or Double property, built from (value class, store, key, default). The repositories
 * that pick the delegate from a reified type name it MmkvProperty.
 */
typealias MmkvProperty<T> = PrimitiveMmkvDelegate<T>

/*
 * Property delegate that mirrors one MMKV key of a primitive or String type. The value is decoded
 * once when the delegate is built and kept in memory. Reads return that cached copy, and writes
 * update the cache and then encode to MMKV.
 */
package unnamed

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class PrimitiveMmkvDelegate<T : Any>(
    private val clz: KClass<T>,
    private val repo: MMKV,
    private val key: String,
    defaultValue: T? = null
) : ReadWriteProperty<Any?, T> {

    /**
     * A default of the wrong type falls back to false, an empty string, 0 or 0.0 through the safe
     * casts; any other class throws IllegalStateException here, at construction.
     */
    private var value: T = when (clz) {
        Boolean::class -> repo.decodeBool(key, defaultValue as? Boolean ?: false)
        String::class -> repo.decodeString(key, defaultValue as? String ?: "")
        Int::class -> repo.decodeInt(key, defaultValue as? Int ?: 0)
        Long::class -> repo.decodeLong(key, defaultValue as? Long ?: 0L)
        Float::class -> repo.decodeFloat(key, defaultValue as? Float ?: 0f)
        Double::class -> repo.decodeDouble(key, defaultValue as? Double ?: 0.0)
        else -> error("Type:${clz.simpleName} not supported by MMKV")
    } as T

    /**
     * Never rereads MMKV, so changes made to the key elsewhere are not seen.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value

        when (clz) {
            Boolean::class -> repo.encode(key, value as Boolean)
            String::class -> repo.encode(key, value as String)
            Int::class -> repo.encode(key, value as Int)
            Long::class -> repo.encode(key, value as Long)
            Float::class -> repo.encode(key, value as Float)
            Double::class -> repo.encode(key, value as Double)
            else -> error("Type:${clz.simpleName} not supported by MMKV")
        }
    }
}

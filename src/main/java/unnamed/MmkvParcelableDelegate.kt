/*
 * Property delegate that keeps a Parcelable in MMKV under one key, decoding it once and writing
 * through on every set.
 */
package unnamed

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class MmkvParcelableDelegate<T : Parcelable>(
  clz: KClass<T>,
  private val repo: MMKV,
  private val key: String,
  defaultValue: T? = null
) : ReadWriteProperty<Any?, T?> {

  /**
   * Read only here, with defaultValue when decoding finds nothing; later writes to this key from
   * elsewhere are not seen by getValue.
   */
  private var value: T? = repo.decodeParcelable(key, clz.java, defaultValue)

  override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
    return value
  }

  override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
    // Cache is updated before the store, so reads return the new value immediately.
    this.value = value
    repo.encode(key, value)
  }
}

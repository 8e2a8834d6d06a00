package unnamed

import android.os.Parcelable
import com.tencent.mmkv.MMKV

class MmkvParcelableDelegate<T : Parcelable>(
  clz: KClassRef<T>,
  private val repo: MMKV,
  private val key: String,
  defaultValue: T? = null
) : PropertyDelegate<Any?, T?> {

  /**
   * Decoded once at construction, so later external writes to the key are not seen.
   */
  private var value: T? = repo.decodeParcelable(key, clz.java, defaultValue)

  override fun getValue(thisRef: Any?, property: KPropertyRef<*>): T? {
    return value
  }

  override fun setValue(thisRef: Any?, property: KPropertyRef<*>, value: T?) {
    this.value = value
    // Each set updates both the cached value and MMKV.
    repo.encode(key, value)
  }
}

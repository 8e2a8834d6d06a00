/*
 * Builds property delegates that read and write an MMKV store under a fixed key. The reified type
 * picks the delegate: primitives and String share one class, and Parcelable types use another
 * whose value may be null.
 */
package unnamed

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty

interface MmkvPropertyFactory {
    companion object {
        @Suppress("UNCHECKED_CAST")
        inline fun <reified T> delegate(repo: MMKV, key: String, defaultValue: T? = null): ReadWriteProperty<Any, T> {
            // Only Boolean, String, Int, Long, Float and Double match, and any other type throws
            // IllegalStateException. A default of the wrong type becomes null through as?.
            return when (T::class) {
                Boolean::class -> PrimitiveMmkvDelegate(Boolean::class, repo, key, defaultValue as? Boolean)
                String::class -> PrimitiveMmkvDelegate(String::class, repo, key, defaultValue as? String)
                Int::class -> PrimitiveMmkvDelegate(Int::class, repo, key, defaultValue as? Int)
                Long::class -> PrimitiveMmkvDelegate(Long::class, repo, key, defaultValue as? Long)
                Float::class -> PrimitiveMmkvDelegate(Float::class, repo, key, defaultValue as? Float)
                Double::class -> PrimitiveMmkvDelegate(Double::class, repo, key, defaultValue as? Double)
                else -> error("Type:${T::class.simpleName} not supported by MMKV")
            } as ReadWriteProperty<Any, T>
        }

        inline fun <reified T : Parcelable> parcelableDelegate(repo: MMKV, key: String, defaultValue: T? = null): ReadWriteProperty<Any, T?> {
            return MmkvParcelableDelegate(T::class, repo, key, defaultValue)
        }
    }
}

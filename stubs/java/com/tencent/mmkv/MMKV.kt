// Stand-in for the MMKV SDK (com.tencent.mmkv.MMKV). The real SDK's core is a native Android
// library that cannot load on the JVM (Robolectric), so this small replacement provides only the
// members the app calls: key-value stores opened by id, typed encode/decode, contains, remove and
// clear. Each store keeps its values in memory and writes them all to one file per id under
// <app files dir>/mmkv/ on every change (written to a temporary file, then renamed over the old
// one). All members are thread-safe; the same id always gives the same instance in a process.
package com.tencent.mmkv

import android.app.ActivityThread
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException

/**
 * A persistent key-value store. Values are booleans, ints, longs, floats, doubles, strings and
 * parcelables; a key holds one value at a time, and encoding a key again replaces its value
 * whatever its type was.
 */
class MMKV private constructor(
    /**
     * The id the store was opened with.
     */
    val mmapID: String,
    private val file: File
) {

    private val lock = Any()

    /**
     * The values, read from [file] when the store is opened. Guarded by [lock].
     */
    private val values: LinkedHashMap<String, Any> = read(file)

    /**
     * Stores [value] under [key]. Returns true when the change was written to disk.
     */
    fun encode(key: String, value: Boolean): Boolean = put(key, value)

    /**
     * Stores [value] under [key]. Returns true when the change was written to disk.
     */
    fun encode(key: String, value: Int): Boolean = put(key, value)

    /**
     * Stores [value] under [key]. Returns true when the change was written to disk.
     */
    fun encode(key: String, value: Long): Boolean = put(key, value)

    /**
     * Stores [value] under [key]. Returns true when the change was written to disk.
     */
    fun encode(key: String, value: Float): Boolean = put(key, value)

    /**
     * Stores [value] under [key]. Returns true when the change was written to disk.
     */
    fun encode(key: String, value: Double): Boolean = put(key, value)

    /**
     * Stores [value] under [key]; null removes the key. Returns true when the change was written
     * to disk.
     */
    fun encode(key: String, value: String?): Boolean = put(key, value)

    /**
     * Stores [value] under [key] in its parcelled form; null removes the key. Returns true when
     * the change was written to disk. Read it back with [decodeParcelable].
     */
    fun encode(key: String, value: Parcelable?): Boolean {
        if (value == null) return put(key, null)
        val parcel = Parcel.obtain()
        val bytes = try {
            value.writeToParcel(parcel, 0)
            parcel.marshall()
        } finally {
            parcel.recycle()
        }
        return put(key, bytes)
    }

    /**
     * The boolean stored under [key], or [defaultValue] when the key is absent or holds another
     * type.
     */
    @JvmOverloads
    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean =
        get(key) as? Boolean ?: defaultValue

    /**
     * The number stored under [key] as an int, or [defaultValue] when the key is absent or holds
     * no number.
     */
    @JvmOverloads
    fun decodeInt(key: String, defaultValue: Int = 0): Int =
        (get(key) as? Number)?.toInt() ?: defaultValue

    /**
     * The number stored under [key] as a long, or [defaultValue] when the key is absent or holds
     * no number.
     */
    @JvmOverloads
    fun decodeLong(key: String, defaultValue: Long = 0L): Long =
        (get(key) as? Number)?.toLong() ?: defaultValue

    /**
     * The number stored under [key] as a float, or [defaultValue] when the key is absent or holds
     * no number.
     */
    @JvmOverloads
    fun decodeFloat(key: String, defaultValue: Float = 0f): Float =
        (get(key) as? Number)?.toFloat() ?: defaultValue

    /**
     * The number stored under [key] as a double, or [defaultValue] when the key is absent or
     * holds no number.
     */
    @JvmOverloads
    fun decodeDouble(key: String, defaultValue: Double = 0.0): Double =
        (get(key) as? Number)?.toDouble() ?: defaultValue

    /**
     * The string stored under [key], or [defaultValue] when the key is absent or holds another
     * type.
     */
    @JvmOverloads
    fun decodeString(key: String, defaultValue: String? = null): String? =
        get(key) as? String ?: defaultValue

    /**
     * The parcelable stored under [key], rebuilt through the `CREATOR` of [tClass], or
     * [defaultValue] when the key is absent, holds another type or cannot be rebuilt.
     */
    @JvmOverloads
    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>, defaultValue: T? = null): T? {
        val bytes = get(key) as? ByteArray ?: return defaultValue
        val parcel = Parcel.obtain()
        return try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            val creator = tClass.getField("CREATOR").get(null) as Parcelable.Creator<T>
            creator.createFromParcel(parcel) ?: defaultValue
        } catch (e: Exception) {
            Log.w(TAG, "$mmapID: cannot rebuild ${tClass.name} from key $key", e)
            defaultValue
        } finally {
            parcel.recycle()
        }
    }

    /**
     * Like [decodeString]: the string stored under [key], or [defValue].
     */
    fun getString(key: String, defValue: String?): String? = decodeString(key, defValue)

    /**
     * Like [decodeLong]: the number stored under [key] as a long, or [defValue].
     */
    fun getLong(key: String, defValue: Long): Long = decodeLong(key, defValue)

    /**
     * Whether a value of any type is stored under [key].
     */
    fun containsKey(key: String): Boolean = synchronized(lock) { values.containsKey(key) }

    /**
     * Removes the value stored under [key], if any, and writes the change to disk.
     */
    fun removeValueForKey(key: String) {
        put(key, null)
    }

    /**
     * Same as [removeValueForKey].
     */
    fun remove(key: String) {
        removeValueForKey(key)
    }

    /**
     * Removes every value of this store and writes the now empty store to disk.
     */
    fun clearAll() {
        synchronized(lock) {
            if (values.isEmpty()) return
            values.clear()
            write()
        }
    }

    private fun get(key: String): Any? = synchronized(lock) { values[key] }

    /**
     * Stores [value] (null removes [key]) and, when that changed anything, writes the store.
     */
    private fun put(key: String, value: Any?): Boolean = synchronized(lock) {
        val old = if (value == null) values.remove(key) else values.put(key, value)
        val unchanged = if (old is ByteArray && value is ByteArray) old.contentEquals(value) else old == value
        if (unchanged) true else write()
    }

    /**
     * Writes all values to [file]: first to a temporary file next to it, then renamed over it, so
     * a crash mid-write leaves the previous content. Called with [lock] held. Returns false (and
     * logs) when the file cannot be written; the values stay in memory.
     */
    private fun write(): Boolean {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            out.writeInt(FILE_MAGIC)
            out.writeInt(values.size)
            for ((key, value) in values) {
                writeBytes(out, key.toByteArray(Charsets.UTF_8))
                when (value) {
                    is Boolean -> { out.writeByte(TYPE_BOOLEAN); out.writeBoolean(value) }
                    is Int -> { out.writeByte(TYPE_INT); out.writeInt(value) }
                    is Long -> { out.writeByte(TYPE_LONG); out.writeLong(value) }
                    is Float -> { out.writeByte(TYPE_FLOAT); out.writeFloat(value) }
                    is Double -> { out.writeByte(TYPE_DOUBLE); out.writeDouble(value) }
                    is String -> { out.writeByte(TYPE_STRING); writeBytes(out, value.toByteArray(Charsets.UTF_8)) }
                    is ByteArray -> { out.writeByte(TYPE_BYTES); writeBytes(out, value) }
                    else -> throw IllegalStateException("unexpected value type ${value.javaClass}")
                }
            }
        }
        return try {
            file.parentFile?.mkdirs()
            val tmp = File(file.path + ".tmp")
            tmp.writeBytes(bytes.toByteArray())
            if (!tmp.renameTo(file)) {
                // Some file systems do not rename over an existing file.
                file.delete()
                if (!tmp.renameTo(file)) throw IOException("cannot rename $tmp to $file")
            }
            true
        } catch (e: IOException) {
            Log.e(TAG, "$mmapID: cannot write $file", e)
            false
        }
    }

    companion object {
        private const val TAG = "MMKV"

        /**
         * Mode flag for stores shared between processes. The stand-in runs in one process, so
         * the mode changes nothing; it is accepted for the callers that pass it.
         */
        const val MULTI_PROCESS_MODE = 2

        private const val SINGLE_PROCESS_MODE = 1
        private const val DEFAULT_ID = "mmkv.default"
        private const val FILE_MAGIC = 0x4D4D4B56 // "MMKV"
        private const val TYPE_BOOLEAN = 1
        private const val TYPE_INT = 2
        private const val TYPE_LONG = 3
        private const val TYPE_FLOAT = 4
        private const val TYPE_DOUBLE = 5
        private const val TYPE_STRING = 6
        private const val TYPE_BYTES = 7

        /**
         * Open stores by id, so that one id always gives one instance. Guarded by itself.
         */
        private val instances = HashMap<String, MMKV>()

        /**
         * The app's default store.
         */
        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID(DEFAULT_ID)

        /**
         * The store named [mmapID], opened (and read from disk) on first use. [mode] is accepted
         * and ignored (see [MULTI_PROCESS_MODE]).
         *
         * @throws IllegalStateException when called before the application exists, since the
         * files live in the application's files dir.
         */
        @JvmStatic
        @JvmOverloads
        @Suppress("UNUSED_PARAMETER")
        fun mmkvWithID(mmapID: String, mode: Int = SINGLE_PROCESS_MODE): MMKV = synchronized(instances) {
            instances.getOrPut(mmapID) {
                val app = ActivityThread.currentApplication()
                    ?: throw IllegalStateException("MMKV used before the application was created")
                // An id may not reach outside the store directory.
                val fileName = mmapID.replace(File.separatorChar, '_')
                MMKV(mmapID, File(File(app.filesDir, "mmkv"), fileName))
            }
        }

        private fun writeBytes(out: DataOutputStream, bytes: ByteArray) {
            out.writeInt(bytes.size)
            out.write(bytes)
        }

        private fun readBytes(input: DataInputStream): ByteArray {
            val size = input.readInt()
            if (size < 0) throw IOException("negative length $size")
            return ByteArray(size).also { input.readFully(it) }
        }

        /**
         * The values stored in [file]; empty when there is no file yet. A file that cannot be
         * read is logged and treated as empty, and is replaced on the next change.
         */
        private fun read(file: File): LinkedHashMap<String, Any> {
            val result = LinkedHashMap<String, Any>()
            if (!file.isFile) return result
            try {
                DataInputStream(ByteArrayInputStream(file.readBytes())).use { input ->
                    if (input.readInt() != FILE_MAGIC) throw IOException("not an MMKV stand-in file")
                    repeat(input.readInt()) {
                        val key = String(readBytes(input), Charsets.UTF_8)
                        val value: Any = when (val type = input.readByte().toInt()) {
                            TYPE_BOOLEAN -> input.readBoolean()
                            TYPE_INT -> input.readInt()
                            TYPE_LONG -> input.readLong()
                            TYPE_FLOAT -> input.readFloat()
                            TYPE_DOUBLE -> input.readDouble()
                            TYPE_STRING -> String(readBytes(input), Charsets.UTF_8)
                            TYPE_BYTES -> readBytes(input)
                            else -> throw IOException("unknown value type $type")
                        }
                        result[key] = value
                    }
                }
            } catch (e: IOException) {
                Log.e(TAG, "cannot read $file, starting empty", e)
                result.clear()
            }
            return result
        }
    }
}

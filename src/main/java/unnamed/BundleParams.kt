/*
 * Extension functions that store, read and remove typed values in Bundles and Intent extras, using
 * a NavigationKey's key string and its Java class type. Every get, put and require picks the
 * Bundle accessor by that class: primitive classes and String map to typed calls, Parcelable and
 * Serializable subtypes first set the bundle's class loader to the type's loader, and any other
 * type throws IllegalArgumentException. The Intent variants work through extras and delegate to
 * the Bundle ones.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * False when the intent has no extras bundle at all.
 */
fun <T : Any> Intent.contains(param: NavigationKey<T>): Boolean {
    return extras?.contains(param) == true
}

fun <T : Any> Bundle.contains(param: NavigationKey<T>): Boolean {
    return containsKey(param.key)
}


/**
 * Removes by default, unlike Bundle.get; the removal targets the intent itself through
 * Intent.remove, and happens only when a non-null value was read.
 */
fun <T : Any> Intent.get(param: NavigationKey<T>, remove: Boolean = true): T? {
    return extras?.get(param)?.also {
        if (remove) {
            remove(param)
        }
    }
}

/**
 * For primitive types an absent key yields the accessor's default, such as 0 for Int, never null,
 * so the result cannot show absence and remove still runs.
 */
fun <T : Any> Bundle.get(param: NavigationKey<T>, remove: Boolean = false): T? {
    return with(param) {
        @Suppress("UNCHECKED_CAST")
        when {
            type == Boolean::class.javaPrimitiveType -> getBoolean(key)
            type == Char::class.javaPrimitiveType -> getChar(key)
            type == Byte::class.javaPrimitiveType -> getByte(key)
            type == Short::class.javaPrimitiveType -> getShort(key)
            type == Int::class.javaPrimitiveType -> getInt(key)
            type == Long::class.javaPrimitiveType -> getLong(key)
            type == Float::class.javaPrimitiveType -> getFloat(key)
            type == Double::class.javaPrimitiveType -> getDouble(key)
            type == String::class.java -> getString(key)
            // Parcelable is tested before Serializable, so a type implementing both is read as
            // Parcelable; a boxed class such as java.lang.Integer is not a primitive class and
            // lands in the Serializable branch.
            Parcelable::class.java.isAssignableFrom(type) -> {
                classLoader = type.classLoader
                getParcelable<Parcelable>(key)
            }

            Serializable::class.java.isAssignableFrom(type) -> {
                classLoader = type.classLoader
                getSerializable(key)
            }

            else -> {
                throw IllegalArgumentException("type not supported: $type")
            }
        } as T?
    }?.also {
        if (remove) {
            remove(param)
        }
    }
}

fun <T : Any> Intent.put(param: NavigationKey<T>, data: T?) {
    val bundle = Bundle()
    // Null data only clears this fresh bundle, so put with null leaves any existing extra on the
    // intent in place.
    bundle.put(param, data)

    setExtrasClassLoader(param.type.classLoader)
    putExtras(bundle)
}

/**
 * Null data removes the key; data whose runtime type does not match the key's type throws
 * RuntimeException carrying data.toString(), for example a String given for an Int key.
 */
fun <T : Any> Bundle.put(param: NavigationKey<T>, data: T?) {
    if (data == null) {
        remove(param)
        return
    }

    with(param) {
        when {
            type == Boolean::class.javaPrimitiveType -> putBoolean(key, data as? Boolean ?: throw RuntimeException(data.toString()))
            type == Char::class.javaPrimitiveType -> putChar(key, data as? Char ?: throw RuntimeException(data.toString()))
            type == Byte::class.javaPrimitiveType -> putByte(key, data as? Byte ?: throw RuntimeException(data.toString()))
            type == Short::class.javaPrimitiveType -> putShort(key, data as? Short ?: throw RuntimeException(data.toString()))
            type == Int::class.javaPrimitiveType -> putInt(key, data as? Int ?: throw RuntimeException(data.toString()))
            type == Long::class.javaPrimitiveType -> putLong(key, data as? Long ?: throw RuntimeException(data.toString()))
            type == Float::class.javaPrimitiveType -> putFloat(key, data as? Float ?: throw RuntimeException(data.toString()))
            type == Double::class.javaPrimitiveType -> putDouble(key, data as? Double ?: throw RuntimeException(data.toString()))
            type == String::class.java -> putString(key, data as? String ?: throw RuntimeException(data.toString()))
            Parcelable::class.java.isAssignableFrom(type) -> {
                classLoader = type.classLoader
                putParcelable(key, data as? Parcelable ?: throw RuntimeException(data.toString()))
            }

            Serializable::class.java.isAssignableFrom(type) -> {
                classLoader = type.classLoader
                putSerializable(key, data as? Serializable ?: throw RuntimeException(data.toString()))
            }

            else -> {
                throw IllegalArgumentException("type not supported: $type")
            }
        }
    }
}

fun <T : Any> Intent.remove(param: NavigationKey<T>) {
    removeExtra(param.key)
}

fun <T : Any> Bundle.remove(param: NavigationKey<T>) {
    remove(param.key)
}

fun <T : Any> Bundle.require(param: NavigationKey<T>, remove: Boolean = false): T {
    val value = with(param) {
        when {
            type == Boolean::class.javaPrimitiveType -> getBoolean(key)
            type == Char::class.javaPrimitiveType -> getChar(key)
            type == Byte::class.javaPrimitiveType -> getByte(key)
            type == Short::class.javaPrimitiveType -> getShort(key)
            type == Int::class.javaPrimitiveType -> getInt(key)
            type == Long::class.javaPrimitiveType -> getLong(key)
            type == Float::class.javaPrimitiveType -> getFloat(key)
            type == Double::class.javaPrimitiveType -> getDouble(key)
            type == String::class.java -> getString(key)
            Parcelable::class.java.isAssignableFrom(type) -> {
                classLoader = type.classLoader
                getParcelable<Parcelable>(key)
            }

            Serializable::class.java.isAssignableFrom(type) -> {
                classLoader = type.classLoader
                getSerializable(key)
            }

            else -> {
                throw IllegalArgumentException("type not supported: $type")
            }
        }
    }
    // Removes only after a non-null read; primitive keys always read non-null, so they are removed
    // even when absent.
    if (value != null && remove) {
        remove(param)
    }
    @Suppress("UNCHECKED_CAST")
    return value as T
}

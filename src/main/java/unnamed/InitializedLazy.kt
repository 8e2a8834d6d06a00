package unnamed

import java.io.Serializable

/**
 * A [Lazy] that already holds [value]; [isInitialized] is always true. Used as the serialized
 * form of the lazy implementations, so that a deserialized lazy never runs an initializer.
 */
class InitializedLazy<out T>(override val value: T) : Lazy<T>, Serializable {

    override fun isInitialized(): Boolean = true

    override fun toString(): String = value.toString()
}

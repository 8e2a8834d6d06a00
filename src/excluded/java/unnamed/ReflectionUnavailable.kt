/*
 * Class provider used when Kotlin reflection is absent: it exposes the wrapped Java class, while
 * any read of members throws ReflectionNotSupportedError.
 */
package unnamed

@SinceKotlin("1.1")
internal class ReflectionUnavailable(
    private val jClass: Class<*>,
    private val moduleName: String
) : ClassProvider {

    override val targetClass: Class<*>
        get() = jClass

    override val members: Collection<ReflectCallable<*>>
        get() = throw ReflectionNotSupportedError()

    /**
     * Equality and hashing depend only on the Java class, so moduleName never affects them.
     */
    override fun equals(other: Any?): Boolean {
        return other is ReflectionUnavailable && targetClass == other.targetClass
    }

    override fun hashCode(): Int {
        return targetClass.hashCode()
    }

    override fun toString(): String {
        return targetClass.toString() + " (Kotlin reflection is not available)"
    }
}

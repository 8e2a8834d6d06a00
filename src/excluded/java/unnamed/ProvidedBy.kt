package unnamed

import kotlin.reflect.KClass

/**
 * Runtime retention lets the provider class be read by reflection.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ProvidedBy(
    val provider: KClass<out Factory<*>>
)

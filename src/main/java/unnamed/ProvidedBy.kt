/*
 * Marks a function, property or getter with a Factory class, and stays readable through reflection
 * at runtime.
 */
package unnamed

import kotlin.reflect.KClass

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.PROPERTY_GETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class ProvidedBy(
    val provider: KClass<out Factory<*>>
)

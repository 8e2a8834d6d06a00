/*
 * A runtime-retained class annotation holding one class reference, readable through reflection.
 */
package unnamed

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ComponentBinding(
    val value: KClass<*>
)

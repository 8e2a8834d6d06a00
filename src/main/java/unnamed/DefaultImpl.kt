package unnamed

import kotlin.reflect.KClass

/**
 * Marks a class as the fallback implementation of the service interface [value]: the one to use
 * when no class annotated with [ServiceImpl] for that interface is present. Kept at run time, so
 * it can be read by reflection (`klass.getAnnotation(DefaultImpl::class.java)`).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
@MustBeDocumented
annotation class DefaultImpl(
    /**
     * The service interface that the annotated class implements.
     */
    val value: KClass<*>
)

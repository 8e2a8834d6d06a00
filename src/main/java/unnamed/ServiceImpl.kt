package unnamed

import kotlin.reflect.KClass

/**
 * Marks a class as the implementation of the service interface [value], the one that the
 * service lookup hands out for that interface. Kept at run time, so it can be read by reflection
 * (`klass.getAnnotation(ServiceImpl::class.java)`).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
@MustBeDocumented
annotation class ServiceImpl(
    /**
     * The service interface that the annotated class implements.
     */
    val value: KClass<*>
)

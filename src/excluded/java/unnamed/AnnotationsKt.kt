/*
 * Finds annotations of a given type on an AnnotationProvider. findAnnotation returns the first
 * match, and hasAnnotation is true when that match exists. findAnnotations goes through
 * findAnnotationsOfType, which first filters the direct annotations; only when none match does it
 * find the repeatable container and read its array reflectively.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.reflect.KClass

@SinceKotlin(value = "1.1")
public inline fun <reified T : Annotation> AnnotationProvider.findAnnotation(): T? {
    return annotations.firstOrNull { it is T } as T?
}

@ExperimentalStdlibApi
@SinceKotlin(value = "1.5")
public inline fun <reified T : Annotation> AnnotationProvider.findAnnotations(): List<T> {
    return findAnnotationsOfType(T::class)
}

/**
 * Returns the annotations of type [klass], falling back to the values of its repeatable container annotation.
 */
@ExperimentalStdlibApi
@SinceKotlin(value = "1.5")
public fun <T : Annotation> AnnotationProvider.findAnnotationsOfType(klass: KClass<T>): List<T> {
    val annotations =
        annotations.filter {
            klass.java.isInstance(it)
        }

    // The unchecked cast holds because every kept element passed klass.java.isInstance.
    if (annotations.isNotEmpty()) return annotations as List<T>

    // Returns empty when klass has no repeatable container type.
    val javaClass = RepeatableAnnotations.getRepeatableContainer(klass.java) ?: return emptyList()

    val container = this.annotations.firstOrNull { it.annotationClass.java == javaClass } ?: return emptyList()

    // The container's value method returns the repeated annotations as an array.
    val valueMethod = container.javaClass.getMethod("value")

    val result = valueMethod.invoke(container) as Array<T>

    return result.asList()
}

@SinceKotlin(value = "1.4")
@WasExperimental(ExperimentalStdlibApi::class)
public inline fun <reified T : Annotation> AnnotationProvider.hasAnnotation(): Boolean = findAnnotation<T>() != null

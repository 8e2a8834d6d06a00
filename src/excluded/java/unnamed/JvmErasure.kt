package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter

/**
 * Returns the runtime [KClass] instance that represents the erasure of this classifier in Java's type system.
 *
 * For a type parameter, the first upper bound that is a class (neither an interface nor an annotation class)
 * is used, otherwise the first upper bound, otherwise [Any].
 */
val KClassifier.jvmErasure: KClass<*>
    get() = when (this) {
        is KClass<*> -> this
        is KTypeParameter -> (this.upperBounds.firstOrNull {
            // The chosen bound is erased again, so a bound that is itself a type parameter
            // resolves through its own bounds.
            val classifier = (it as zs3).m().I0().c()
            classifier is gv3 && classifier.j() != hv3.INTERFACE && classifier.j() != hv3.ANNOTATION_CLASS
        } ?: this.upperBounds.firstOrNull())?.jvmErasure ?: Any::class
        else -> throw ct3("Cannot calculate JVM erasure for type: $this")
    }

/**
 * Returns the runtime [KClass] instance that represents the erasure of this type in Java's type system.
 */
@SinceKotlin("1.1")
val KType.jvmErasure: KClass<*>
    get() = classifier?.jvmErasure ?: throw ct3("Cannot calculate JVM erasure for type: $this")

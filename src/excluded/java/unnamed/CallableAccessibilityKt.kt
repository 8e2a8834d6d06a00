/*
 * Reads and sets JVM reflective accessibility for a callable by reaching each backing Java member
 * it has: field, getter, setter, method, constructor or the member behind accessorOf. The getter
 * reports true only when every present member is accessible, and an absent member counts as
 * accessible. The setter writes one value to every present member. Any other kind of callable
 * throws UnsupportedOperationException.
 */
package unnamed

import java.lang.reflect.AccessibleObject

public val ReflectCallable<*>.isAccessible: Boolean
    get() = when (this) {
        is KotlinMutableProperty<*> -> {
            // Elvis binds tighter than &&, so each absent member reads as true; for example, no
            // field plus an accessible getter gives true.
            javaField?.isAccessible ?: true
                    && javaGetter?.isAccessible ?: true
                    && javaSetter?.isAccessible ?: true
        }
        is KotlinProperty<*> -> {
            javaField?.isAccessible ?: true
                    && javaGetter?.isAccessible ?: true
        }
        is KotlinProperty.PropertyGetter<*> -> {
            property.javaField?.isAccessible ?: true
                    && javaMethod?.isAccessible ?: true
        }
        is KotlinMutableProperty.PropertySetter<*> -> {
            property.javaField?.isAccessible ?: true
                    && javaMethod?.isAccessible ?: true
        }
        is FunctionMetadata<*> -> {
            // Only an accessor member that is an AccessibleObject is checked; any other kind
            // counts as accessible.
            javaMethod?.isAccessible ?: true
                    && when (val m = accessorOf(this)?.signature?.member) {
                is AccessibleObject -> m.isAccessible
                else -> true
            }
                    && javaConstructor?.isAccessible ?: true
        }
        else -> throw UnsupportedOperationException("Unknown callable: $this (${this::class.java})")
    }

public fun ReflectCallable<*>.setAccessible(value: Boolean) {
    when (this) {
        is KotlinMutableProperty<*> -> {
            // The safe-call assignment skips absent members.
            javaField?.isAccessible = value
            javaGetter?.isAccessible = value
            javaSetter?.isAccessible = value
        }
        is KotlinProperty<*> -> {
            javaField?.isAccessible = value
            javaGetter?.isAccessible = value
        }
        is KotlinProperty.PropertyGetter<*> -> {
            property.javaField?.isAccessible = value
            javaMethod?.isAccessible = value
        }
        is KotlinMutableProperty.PropertySetter<*> -> {
            property.javaField?.isAccessible = value
            javaMethod?.isAccessible = value
        }
        is FunctionMetadata<*> -> {
            // The as? cast skips an accessor member that is not an AccessibleObject.
            javaMethod?.isAccessible = value
            (accessorOf(this)?.signature?.member as? AccessibleObject)?.isAccessible = value
            javaConstructor?.isAccessible = value
        }
        else -> throw UnsupportedOperationException("Unknown callable: $this (${this::class.java})")
    }
}

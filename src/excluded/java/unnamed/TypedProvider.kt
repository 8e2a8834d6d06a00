/*
 * Interface for a provider that exposes a collection of ReflectCallable items of any type
 * argument.
 */
package unnamed

interface TypedProvider {

    val items: Collection<ReflectCallable<*>>
}

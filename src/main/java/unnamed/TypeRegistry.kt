/*
 * Contract for a registry of type bindings looked up both by class and by integer index.
 */
package unnamed

interface TypeRegistry {
    val size:Int

    fun indexOf(clazz:Class<*>):Int

    fun <T:Any> addType(type:TypeBinding<T>)

    fun containsType(clazz: Class<*>):Boolean

    fun <T:Any> getType(index:Int):TypeBinding<T>

}

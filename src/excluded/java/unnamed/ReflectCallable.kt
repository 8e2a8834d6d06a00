/*
 * Describes a callable by name, parameters, type parameters, return type and modifier flags,
 * invoked positionally through call or by parameter map through callBy.
 */
package unnamed

interface ReflectCallable<out R> : AnnotationProvider {

    val name : String

    val parameters : List<Parameter>

    val returnType : DurationSource

    val typeParameters : List<TypeParameter2>

    val visibility : Visibility?

    val isFinal : Boolean

    val isOpen : Boolean

    val isAbstract : Boolean

    val isSuspend : Boolean

    fun call(vararg args: Any?): R

    fun callBy(args: Map<Parameter, Any?>): R
}

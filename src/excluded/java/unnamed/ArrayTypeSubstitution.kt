/*
 * Maps type parameters to projections by position: get takes the key's parameter descriptor and
 * returns the argument at that descriptor's index. The list constructor converts both lists to
 * arrays and delegates to the primary one.
 */
package unnamed

class ArrayTypeSubstitution : TypeSubstitution {
    override fun approximatesCapturedTypes(): Boolean {
        return strict
    }

    val parameters: Array<TypeParameterDescriptor>
    val arguments: Array<TypeProjection>
    private val strict: Boolean

    constructor(
        parameters: Array<TypeParameterDescriptor>,
        arguments: Array<TypeProjection>,
        approximatesCapturedTypes: Boolean = false
    ) : super() {
        this.parameters = parameters
        this.arguments = arguments
        strict = approximatesCapturedTypes
    }

    constructor(
        parameters: List<TypeParameterDescriptor>,
        argumentsList: List<TypeProjection>
    ) : this(parameters.toTypedArray(), argumentsList.toTypedArray())

    override fun get(key: KotlinType): TypeProjection? {
        val td =  (key.constructor.declarationDescriptor as? TypeParameterDescriptor) ?: return null
        // An index past the parameters or a different name at that index gives null, so the key is
        // left unsubstituted.
        if (td.index >= parameters.size || parameters[td.index].name != td.name) {
            return null
        }
        return this.arguments[td.index]
    }

    override val isEmpty: Boolean
        get() = arguments.isEmpty()
}

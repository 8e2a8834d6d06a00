/*
 * Models a generic array type by wrapping its component type. Its name is the component's name
 * from typeToString plus "[]", and equality and hashing compare component types only.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type

@ReflectionApi
private class GenericArrayTypeImpl(
    private val elementType: Type,
) : GenericArrayType, TypeDescriptor {

    override fun getGenericComponentType(): Type = elementType

    override fun getTypeName(): String = typeToString(elementType) + "[]"

    override fun toString(): String = typeName

    override fun equals(other: Any?): Boolean =
        other is GenericArrayType && genericComponentType == other.genericComponentType

    override fun hashCode(): Int = genericComponentType.hashCode()
}

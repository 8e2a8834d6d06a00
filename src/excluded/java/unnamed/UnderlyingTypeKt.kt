/*
 * Resolves the type an inline or value class wraps, recursing through nested wrappers and
 * recording visited constructors so that a cycle yields null. Non-inline types come back
 * unchanged, and the outer type's nullability is carried onto the result.
 */
package unnamed

fun TypeSystemContext.getUnderlyingType(inlineClassType: KotlinTypeMarker): KotlinTypeMarker? =
    findUnderlyingType(inlineClassType, hashSetOf())

private fun TypeSystemContext.findUnderlyingType(
    type: KotlinTypeMarker,
    visited: HashSet<TypeConstructorMarker>
): KotlinTypeMarker? {
    val constructor = typeConstructor(type)
    // 构造器已访问过说明出现循环
    if (!visited.add(constructor)) return null

    val representation = valueClassRepresentation(constructor)

    return when {
        representation != null -> {
            val underlyingType = findUnderlyingType(representationUnderlyingType(representation), visited) ?: return null
            // A nullable wrapper over a non-nullable type makes the result nullable.
            if (!isNullableType(underlyingType) && isMarkedNullable(type)) makeNullable(underlyingType) else underlyingType
        }
        !isInlineClassType(constructor) -> type
        else -> {
            val underlyingType = findUnderlyingType(unsubstitutedUnderlyingType(type) ?: return null, visited)
                ?: return null
            if (isNullableType(type)) {
                // If the result is already nullable or raw, the nullable wrapper type itself is
                // returned instead.
                if (isNullableType(underlyingType) || underlyingType is RawTypeMarker && isRawType(underlyingType)) type
                else makeNullable(underlyingType)
            } else underlyingType
        }
    }
}

/*
 * Pairs a type parameter with in and out projections and checks, through DefaultTypeChecker,
 * whether the two are equal.
 */
package unnamed

internal class CapturedTypeInfo(
    val typeParameter: TypeParameterDescriptor,
    val inProjection: KotlinType,
    val outProjection: KotlinType
) {
    fun areProjectionsEqual(): Boolean = DefaultTypeChecker.areEqual(inProjection, outProjection)
}

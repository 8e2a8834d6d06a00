/*
 * True for dynamic types, and for nullable or special types not flagged not-null.
 */
package unnamed

fun KotlinType.isSimpleType(): Boolean =
    (isNullable(this) ||
            isSpecial(this)) && !isNotNull(this) ||
            isDynamic(this)

/*
 * Builds a child qualified name by wrapping a plain string with Name.identifier; the variant on
 * FqNameUnsafe converts the result with toSafe.
 */
package unnamed

fun FqName.childOf(name: String): FqName {
    return this.identifierChild(name)
}

fun FqNameUnsafe.childSafe(name: String): FqName {
    return this.identifierChildSafe(name)
}

private fun FqName.identifierChild(name: String): FqName {
    return this.child(Name.identifier(name))
}

private fun FqNameUnsafe.identifierChildSafe(name: String): FqName {
    return this.child(Name.identifier(name)).toSafe()
}

/*
 * Maps accessor method names to property names. accessorNames sorts the identifier into getter,
 * setter or other, and every prefix case ends in accessorNameWithPrefix, which rejects names whose
 * prefix does not begin a real accessor.
 */
package unnamed

fun accessorNames(name: Name): List<Name> {
    val identifier = name.asString()
    return if (AccessorKinds.isGetterName(identifier)) {
        listOfNotNull(getterName(name))
    } else if (AccessorKinds.isSetterName(identifier)) {
        accessorNamePair(name)
    } else {
        BuiltinSpecialNames.getPropertyNames(name)
    }
}

fun getterName(methodName: Name): Name? {
    // Tries "get" first; "is" names keep the whole name, so "isEmpty" maps to "isEmpty".
    return accessorNameWithPrefix(methodName, "get")
        ?: accessorNameWithPrefix(methodName, "is", decapitalize = false)
}

fun setterName(methodName: Name, isGetterBoolean: Boolean): Name? {
    return accessorNameWithPrefix(methodName, "set", booleanPrefix = if (isGetterBoolean) "is" else null)
}

private fun accessorNameWithPrefix(
    methodName: Name,
    prefix: String, decapitalize: Boolean = true,
    booleanPrefix: String? = null
): Name? {
    if (methodName.isSpecial) return null

    val identifier = methodName.identifier
    if (!identifier.startsWith(prefix)) return null
    // We cannot map just "get()" to "get" & "is()" to "is"
    if (identifier.length == prefix.length) return null
    // Names like "getsomething" should not map to getSomething"
    if (identifier[prefix.length] in 'a'..'z') return null

    // Boolean setter form: "setVisible" becomes "isVisible", with no decapitalizing or validity
    // check.
    if (booleanPrefix != null) {
        return Name.identifier(booleanPrefix + identifier.removePrefix(prefix))
    }

    if (!decapitalize) return methodName

    // Strips the prefix and decapitalizes the rest, so "getName" starts from "Name"; a result that
    // is not a valid identifier yields null.
    val mangledPart = identifier.removePrefix(prefix).decapitalizeSmart(true)
    return if (!Name.isValidIdentifier(mangledPart)) null else Name.identifier(mangledPart)
}

fun accessorNamePair(methodName: Name): List<Name> {
    // The plain property name comes first, then the "is" form; nulls are dropped.
    return listOfNotNull(setterName(methodName, false), setterName(methodName, true))
}

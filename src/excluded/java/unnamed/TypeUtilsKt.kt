/*
 * Extension helpers that test or cast the result of L0(), rebuild an ok4 with its last argument
 * set to true, wrap a dj4 in rh4, and expand dj4 and dk4 values. Expansion tries ei4.d.b first,
 * then a ui4 rebuilt from I0() with matching supertypes expanded, and only then falls back to
 * P0_2(false) or M0(false) on the receiver.
 */
package unnamed

val vi4.asAbbreviatedType: rh4?
    get() = L0() as? rh4

val vi4.abbreviation: dj4?
    get() = asAbbreviatedType?.U0()

val vi4.isError: Boolean
    get() = L0() is ei4

fun ok4.makeNullable(): ok4 {
    return ok4(
        R0(),
        I0(),
        T0(),
        annotations,
        J0(),
        true
    )
}

fun dj4.withAbbreviation(abbreviatedType: dj4): dj4 {
    // When xi4.a holds for the receiver, it is returned as is, with no rh4 wrapper.
    return if (xi4.a(this)) {
        this
    } else {
        rh4(this, abbreviatedType)
    }
}

// Returns null when none of the supertypes needed expanding.
private fun ui4.expandIntersection(): ui4? {
    var changed = false
    val expandedSuperTypes = k().map { potentialSupertype ->
        if (zj4.m(potentialSupertype)) {
            changed = true
            potentialSupertype.L0().expandSimpleType()
        } else {
            potentialSupertype
        }
    }

    // A null here makes getIntersectionExpansion return null, so the caller falls through to its
    // last fallback.
    if (!changed) {
        return null
    }

    val intersectionSubtype = g()?.let {
        if (zj4.m(it)) {
            it.L0().expandSimpleType()
        } else {
            it
        }
    }

    return ui4(expandedSuperTypes).m(intersectionSubtype)
}

private fun vi4.getIntersectionExpansion(): dj4? {
    return (I0() as? ui4)?.expandIntersection()?.f()
}

fun dj4.expandAbbreviatedType(
    includeNullability: Boolean = false
): dj4 {
    return ei4.d.b(this, includeNullability) ?: getIntersectionExpansion()
            ?: this.P0_2(false)
}

fun dk4.expandSimpleType(
    includeNullability: Boolean = false
): dk4 {
    return (ei4.d.b(this, includeNullability)
        ?: getIntersectionExpansion()) ?: M0(false)
}

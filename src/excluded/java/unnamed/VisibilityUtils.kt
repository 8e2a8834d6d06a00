package unnamed

fun <D : CallableMemberDescriptor> mostVisible(descriptors: Collection<D>): D {
    // An empty collection would make result!! throw.
    assert(!descriptors.isEmpty())
    var result: D? = null
    for (descriptor in descriptors) {
        if (result != null) {
            // Keep the current one unless the candidate is strictly more visible
            val comparison = Visibilities.compare(result.visibility, descriptor.visibility)
            // Incomparable visibilities (null) keep the earlier descriptor, so ties go to the
            // first one iterated.
            if (comparison == null || comparison >= 0) continue
        }
        result = descriptor
    }
    return result!!
}

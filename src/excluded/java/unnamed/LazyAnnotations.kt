/*
 * Exposes a list of Descriptor values obtained through a delegate built from the storage manager
 * and compute, and both isEmpty and iterator read that one list.
 */
package unnamed

class LazyAnnotations(
    storageManager: StorageManager,
    compute: () -> List<Descriptor>
) : Annotations {
    private val annotationList by
    storageManager.c(compute)

    override fun isEmpty(): Boolean {
        return annotationList.isEmpty()
    }

    override fun iterator(): Iterator<Descriptor> {
        return annotationList.iterator()
    }
}

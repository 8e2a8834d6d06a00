/*
 * Pairs a classifier descriptor and its type arguments with an optional outer type.
 */
package unnamed

class ClassifierType(
    val classifierDescriptor: kv3,
    val arguments: List<sj4>,
    val outerType: ClassifierType?
)

/*
 * Resolves qualified-name table entries into package paths joined with slashes and class chains
 * joined with dots, by walking parent links. It also serves raw strings from the string table.
 */
package unnamed

import unnamed.MetadataProtoBuf.QualifiedNameTable.QualifiedName.Kind
import java.util.LinkedList

class StringTableNameResolver(
    private val strings: MetadataProtoBuf.StringTable,
    private val qualifiedNames: MetadataProtoBuf.QualifiedNameTable
) : StringProvider {

    /**
     * Follows parentQualifiedName until it reaches -1. Each short name is added at the front, so
     * both lists end up outermost first, and any LOCAL step sets the flag. Example: Inner(CLASS)
     * -> Outer(CLASS) -> b(PACKAGE) -> a(PACKAGE) -> -1 yields packages [a, b] and classes [Outer,
     * Inner].
     */
    private fun buildNameParts(index: Int): TripleHolder<List<String>, List<String>, Boolean> {
        val qualifiedNameList = LinkedList<String>()
        val classNames = LinkedList<String>()
        var isLocal = false

        var currentIndex = index
        while (currentIndex != -1) {
            val record = qualifiedNames.getQualifiedName(currentIndex)

            val name = strings.getString(record.shortName)

            when (record.kind!!) {
                Kind.CLASS -> classNames.addFirst(name)
                Kind.PACKAGE -> qualifiedNameList.addFirst(name)
                Kind.LOCAL -> {
                    classNames.addFirst(name)
                    isLocal = true
                }
            }
            currentIndex = record.parentQualifiedName
        }

        return TripleHolder(
            first = qualifiedNameList,
            second = classNames,
            third = isLocal
        )
    }

    /**
     * Returns true when any step in the parent chain is of kind LOCAL.
     */
    override fun isStringAvailable(index: Int): Boolean {
        val triple = buildNameParts(index)
        return triple.third
    }

    /**
     * For the chain above this returns a/b/Outer.Inner; when there are no package entries it
     * returns just Outer.Inner.
     */
    override fun getFormattedString(index: Int): String {
        val (packageParts, classParts) = buildNameParts(index)
        val classes = classParts.joinToString(".")
        return if (packageParts.isNotEmpty()) packageParts.joinToString("/") + "/" + classes else classes
    }

    override fun getString(index: Int): String = strings.getString(index)
}

/*
 * Prints name alone, or "name (description)" when description is non-empty; by default this needs
 * detail set first.
 */
package unnamed

abstract class NamedItem {
    protected var name: String = ""
    lateinit var detail: DescriptionProvider

    open val description: String
        get() = detail.description

    override fun toString(): String {
        val des = description
        return if (des.isNotEmpty()) "$name ($des)" else name
    }
}

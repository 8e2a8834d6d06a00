/*
 * Content item holding a text string, empty by default.
 */
package unnamed

class TextContent(
    val content: String = ""
) : ContentBase()

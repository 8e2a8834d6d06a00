// Stand-in for the Umeng share SDK's web link (com.umeng.socialize.media.UMWeb), which is not
// served. Only the members the app calls: a link with a title, a description and a thumbnail.
// ShareAction shares it as text (title, description and address on separate lines).
package com.umeng.socialize.media

class UMWeb(
    /** The address the link opens. */
    val url: String
) {
    /** The link's title. */
    var title: String? = null

    /** The link's description. */
    var description: String? = null

    /** The link's thumbnail, if set; the share sheet gets only the text. */
    private var thumb: UMImage? = null

    /**
     * Sets the thumbnail shown with the link.
     */
    fun setThumb(image: UMImage?) {
        thumb = image
    }

    /**
     * The text handed to the share sheet: title, description and address, blank parts left out.
     */
    internal fun toText(): String =
        listOfNotNull(title, description, url).filter { it.isNotBlank() }.joinToString("\n")
}

/*
 * Recognises avatar URLs that end in default.png or equal the fixed sensitive-avatar address; null
 * gives false.
 */
package unnamed

object AvatarUrls {
    const val sensitiveAvatarUrl = "https://cdn.example/ugc/ugc_avatar_sensitive.png"

    @JvmStatic
    fun isSensitiveAvatar(url: String?): Boolean {
        return url?.endsWith("default.png") == true || (sensitiveAvatarUrl == url)
    }
}

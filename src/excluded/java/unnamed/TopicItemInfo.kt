/*
 * Interface exposing a type value, a nullable name and a locality check.
 */
package unnamed

interface TopicItemInfo : AnnotationOwner {
    val javaType: b64

    val name: AnnotationContext?

    fun isLocal(): Boolean
}

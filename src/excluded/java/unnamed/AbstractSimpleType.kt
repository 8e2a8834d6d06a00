/*
 * Base for simple types whose toString prints each annotation in brackets, then typeName,
 * comma-joined arguments in angle brackets and a trailing "?" when nullable, e.g. "Name<A, B>?".
 */
package unnamed

abstract class AbstractSimpleType : KotlinTypeBase(), SimpleTypeMarker, ElementCollection {
  abstract fun withNullability(newNullability: Boolean): AbstractSimpleType
  abstract fun withAnnotations(newAnnotations: Annotations): AbstractSimpleType

  override fun toString() = buildString {
    for (annotation in annotations) {
      append("[", AnnotationRenderer.DEFAULT.renderAnnotation(annotation), "] ")
    }
    append(typeName)
    if (arguments.isNotEmpty()) {
      arguments.joinTo(this, ", ", prefix = "<", postfix = ">")
    }
    if (isMarkedNullable) {
      append("?")
    }
  }
}

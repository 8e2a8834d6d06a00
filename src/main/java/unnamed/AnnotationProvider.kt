/*
 * Declares a read-only list of Java annotations that implementers must expose.
 */
package unnamed

import java.lang.annotation.Annotation

interface AnnotationProvider {
    val annotations: List<Annotation>
}

/*
 * Wraps an annotation as a Source with no source file.
 */
package unnamed

import java.lang.annotation.Annotation

class AnnotationSource(val annotation: Annotation) : Source {

    override val source: SourceFile
        get() = SourceFile.NO_SOURCE_FILE

}

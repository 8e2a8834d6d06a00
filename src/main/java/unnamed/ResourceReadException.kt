/*
 * An IOException type with no message or cause of its own.
 */
package unnamed

import java.io.IOException

internal class ResourceReadException : IOException()

/*
 * Exposes the JVM line.separator property as a static Java field.
 */
package unnamed

object LineSeparator {
    @JvmField
    val LINE_SEPARATOR: String = System.getProperty("line.separator")!!
}

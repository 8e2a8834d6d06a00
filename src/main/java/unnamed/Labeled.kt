/*
 * Gives an optional text label, which may be null.
 */
package unnamed

interface Labeled {
  val label: String?
}

/*
 * Declares an empty marker interface whose type parameter R is covariant.
 */
package unnamed

interface TypedResult<out R> {
}

/*
 * Treats every Flexibility value except INFLEXIBLE as flexible.
 */
package unnamed

fun Flexibility.isFlexible(): Boolean {
    return this != Flexibility.INFLEXIBLE
}

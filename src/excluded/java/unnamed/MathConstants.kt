/*
 * Defines double constants for pi and Euler's number, extending MathBase2.
 */
package unnamed

object MathConstants : MathBase2() {
    const val PI = 3.141592653589793
    const val E = 2.718281828459045
}

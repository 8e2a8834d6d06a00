/*
 * A BaseHolder subclass whose private constructor stops instantiation from outside the class.
 */
package unnamed

internal class NonInstantiableHolder private constructor() : BaseHolder()

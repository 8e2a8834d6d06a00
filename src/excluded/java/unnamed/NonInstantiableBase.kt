/*
 * A BaseType subclass whose private constructor blocks creation from outside the class.
 */
package unnamed

class NonInstantiableBase private constructor() : BaseType()

/*
 * Declares a UtilityBase subclass whose private constructor blocks creation from outside the
 * class.
 */
package unnamed

class UtilityHolder private constructor() : UtilityBase()

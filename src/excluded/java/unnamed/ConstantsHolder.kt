/*
 * Private constructor keeps code outside this class from instantiating it.
 */
package unnamed

class ConstantsHolder private constructor() : HiddenConstructorBase()

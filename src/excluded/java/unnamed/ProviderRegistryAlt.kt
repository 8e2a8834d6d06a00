/*
 * Declares a subclass of BaseProviderRegistry whose private constructor blocks outside
 * construction.
 */
package unnamed

class ProviderRegistryAlt private constructor() : BaseProviderRegistry()

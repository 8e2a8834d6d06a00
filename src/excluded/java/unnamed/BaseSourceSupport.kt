/*
 * Abstract type with DeclarationDescriptorBase as supertype and no body of its own.
 */
package unnamed

abstract class BaseSourceSupport : DeclarationDescriptorBase

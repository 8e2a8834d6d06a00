/*
 * BasePublicObject subclass with only a private constructor, blocking outside instantiation.
 */
package unnamed

class PrivateBase private constructor() : BasePublicObject() {
}

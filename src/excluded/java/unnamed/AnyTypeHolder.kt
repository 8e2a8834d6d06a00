/*
 * Declares one shared user-data key object whose value type is Any.
 */
package unnamed

public val anyTypeToken: CallableDescriptor.UserDataKey<Any> = object : CallableDescriptor.UserDataKey<Any>() {}

/*
 * Lets Cancellable and NullableLazyValue back delegated properties, and each property read calls
 * invoke() on the value.
 */
package unnamed

operator fun <T: Any> Cancellable<T>.getValue(thisRef: Any?, property: KPropertyRef<*>): T =
    invoke()

operator fun <T: Any?> NullableLazyValue<T>.getValue(thisRef: Any?, property: KPropertyRef<*>): T? =
    invoke()

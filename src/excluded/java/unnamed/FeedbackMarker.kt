/*
 * A memberless interface extending ConfigurableFactory, marked by three annotations.
 */
package unnamed

@jg3
@na3(version = "1.3")
@wh3
interface FeedbackMarker : ConfigurableFactory

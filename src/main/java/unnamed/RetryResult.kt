/*
 * Lists two failure outcomes.
 */
package unnamed

enum class RetryResult {
    FAILED_BY_RETRYING,
    FAILED
}

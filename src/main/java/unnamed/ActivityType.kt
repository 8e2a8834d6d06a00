/*
 * Lists two activity kinds, each tied to an integer code.
 */
package unnamed

enum class ActivityType(val code: Int) {
    CHUAN_SHAN_JIA(1),
    OPERATION(2);
}

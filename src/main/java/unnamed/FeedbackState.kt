/*
 * Three feedback choices: none, like or dislike.
 */
package unnamed

enum class FeedbackState {
    None, Like, Dislike
}

/*
 * Enumerates three playback states; declaration order fixes their ordinals.
 */
package unnamed

enum class PlayState {
    Loading,
    Playing,
    Normal
}

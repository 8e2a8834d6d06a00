/*
 * Enumerates three layer type options: automatic, hardware and software.
 */
package unnamed;

public enum LayerType {
    AUTOMATIC,
    HARDWARE,
    SOFTWARE
}

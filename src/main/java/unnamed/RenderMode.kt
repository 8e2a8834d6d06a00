/*
 * Three named rendering modes; the enum carries no behaviour of its own.
 */
package unnamed

public enum class RenderMode {
    RENDER_OVERRIDE,

    RENDER_OPEN,

    RENDER_OPEN_OVERRIDE;
}

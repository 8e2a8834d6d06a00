/*
 * Checked exception with a no-argument form and a message-plus-cause form.
 */
package unnamed;

public final class LoadException extends Exception {
    public LoadException() {
    }

    public LoadException(String message, Throwable cause) {
        super(message, cause);
    }
}

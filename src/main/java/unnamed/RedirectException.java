/*
 * Checked exception holding a URL string annotated as non-null, read back through getUrl; no
 * message or cause is set.
 */
package unnamed;

import androidx.annotation.NonNull;

public class RedirectException extends Exception {

    @NonNull
    private String url;

    public RedirectException(@NonNull String url) {
        this.url = url;
    }

    @NonNull
    public String getUrl() {
        return url;
    }
}

/*
 * Pairs an optional label with a settings object created at construction.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ConfigHolder2 {
    @Nullable
    public String label;
    @NonNull
    public ConfigSettings settings = new ConfigSettings();
}

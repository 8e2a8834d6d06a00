/*
 * Holds two sets of names, sampled services and sampled log types; both start as null, are
 * assigned directly, and are shown by toString.
 */
package unnamed;

import java.util.Set;

public final class CommonEventConfig {
    public Set<String> sampledServices;
    public Set<String> sampledLogTypes;

    @Override
    public String toString() {
        return "CommonEventConfig{" +
                "sampledService=" + sampledServices +
                ", sampledLogType=" + sampledLogTypes +
                '}';
    }
}

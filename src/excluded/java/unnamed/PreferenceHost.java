/*
 * Declares an enabled check plus synchronous and asynchronous boolean writes.
 */
package unnamed;

public interface PreferenceHost extends BaseDecoder {

    boolean isEnabled();

    void putBoolean(String key, boolean disable);

    void putBooleanAsync(String key, boolean disable);
}

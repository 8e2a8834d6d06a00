/*
 * Marker interface that adds nothing to the activity listener contract it extends.
 */
package unnamed;

public interface ExtendedListener extends ActivityMonitor.ActivityListener {


}

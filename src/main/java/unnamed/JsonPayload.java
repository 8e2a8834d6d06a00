package unnamed;

import org.json.JSONObject;

/**
 * Contract for items that serialize to a JSONObject and report an id and an enabled state.
 */
public interface JsonPayload {
    JSONObject toJson();
    
    String getId();
    
    boolean isEnabled();
}

/*
 * Callback that receives a JSON result, which may be null.
 */
package unnamed

import org.json.JSONObject

interface JsonCallback {
    fun onResult(result: JSONObject?)
}

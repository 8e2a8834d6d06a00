// Stand-in for the app's backend (stubs/server): the small JSON helper the endpoint areas build
// their answers with (Gson's JsonObject).
package glow.server

import com.google.gson.JsonObject

/** A new JSON object filled by [fill], e.g. `json { addProperty("device_id", 7) }`. */
inline fun json(fill: JsonObject.() -> Unit): JsonObject = JsonObject().apply(fill)

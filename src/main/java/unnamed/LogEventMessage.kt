/*
 * Gson-serialized hint message carrying an event name and its value.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LogEventMessage(
    @SerializedName("event_name")
    val eventName: String,
    @SerializedName("event_value")
    val eventValue: String,
) : HintMessage

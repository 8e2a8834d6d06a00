/*
 * Carries a message as Gson-mapped JSON: sender, recipient list and bodies, with optional
 * timestamp and ext that stay null when absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.MessageBody

data class EaseTextMessage(
	@SerializedName("from")
	val from: String,
	@SerializedName("to")
	val to: List<String>,
	@SerializedName("bodies")
	val bodies: List<MessageBody>,
	@SerializedName("timestamp")
	val timestamp: Long? = null,
	@SerializedName("ext")
	val ext: Extension? = null
)

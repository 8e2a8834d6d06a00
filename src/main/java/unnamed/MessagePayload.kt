/*
 * Bundles a message body with its message type and extension data.
 */
package unnamed

import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.MessageBody

class MessagePayload(
  val body: MessageBody,
  val msgType: MessageType,
  val ext: Extension
) {
}

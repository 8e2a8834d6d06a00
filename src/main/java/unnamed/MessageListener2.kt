package unnamed

import com.hyphenate.chat.EMMessage

/**
 * 消息监听器, 接收 EMMessage 消息和日志
 */
interface MessageListener2 {
    /**
     * Messages and log lines arrive through separate callbacks, so implementers must handle both.
     */
    fun onMessage(msg: EMMessage)
    fun onLog(log: String)
}

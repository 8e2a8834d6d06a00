package unnamed

import com.garsaren.glow.common.bean.message.Message

/**
 * 接收消息的监听器
 */
interface MessageListener : Labeled {
    /**
     * The label may be null.
     */
    override val label: String?

    /**
     * 收到消息时回调
     * @param messages 收到的消息
     */
    fun onMessageReceived(messages: List<Message>)
}

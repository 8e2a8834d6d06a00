/*
 * Shared navigation keys, each binding a string name to the Java class of its value.
 */
package unnamed

import com.garsaren.glow.common.bean.push.PushData

object NavigationKeys {
    val jumpToMainFromKey = NavigationKey("jump_to_main_from", String::class.java)

    val jumpLinkKey = NavigationKey("jump_link", String::class.java)

    val pushDataKey = NavigationKey("push_data", PushData::class.java)
}

/*
 * Lists the IM connection states, each with a localized status text, a cause key and page text
 * that defaults to the loading message. Enum constants are built once, so all texts are resolved
 * on first use.
 */
package unnamed

import com.garsaren.glow.common.util.R

enum class ConnectionState(val content: String, val cause: String, val pageContent: String = ContextUtils.getString(R.string.conversation_loading)) {
    NOT_LOGIN_YET(
        ContextUtils.getString(R.string.ease_connecting),
        "not_login_yet"
    ),
    LOGIN_FAILED_BUT_RETRYING(
        ContextUtils.getString(R.string.ease_connecting),
        "login_failed_retrying"
    ),
    LOGIN_FAILED(
        ContextUtils.getString(R.string.ease_dis_connect),
        "login_failed"
    ),
    /**
     * Uses an empty page text instead of the loading default.
     */
    DIS_CONNECTED(
        ContextUtils.getString(R.string.ease_disconnect),
        "dis_connected",
        ""
    ),
    LOGOUT_BY_BANNED(
        ContextUtils.getString(R.string.ease_logout_by_risk_user),
        "logout_by_banned",
        ContextUtils.getString(R.string.ease_logout_by_risk_user_conversation_hint)
    )
}

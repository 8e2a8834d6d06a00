// Stand-in for the app's backend (stubs/server): the IM stand-in's inbox (not an app endpoint):
// com.hyphenate.chat.BackendInbox asks here, for the logged-in IM account, for the messages the
// server sent it (ImState), as the IM vendor's connection would deliver them.
package glow.server

import com.google.gson.JsonArray

/** Registers the IM inbox endpoint of [im] with a [Router]. */
class ImEndpoints(private val im: ImState) {

    fun register(router: Router) {
        // Body {account, wait_ms}: waits up to wait_ms (at most MAX_WAIT_MS) for a message to the
        // account; answers {messages: [{type: "cmd", im_mid, from, to, action, msg_time}]}.
        router.post(POLL_PATH) { call ->
            val account = call.requireString("account")
            val waitMs = (call.long("wait_ms") ?: 0L).coerceIn(0L, MAX_WAIT_MS)
            val messages = JsonArray()
            im.take(account, waitMs).forEach { c ->
                messages.add(json {
                    addProperty("type", "cmd")
                    addProperty("im_mid", c.imMid)
                    addProperty("from", c.from)
                    addProperty("to", c.to)
                    addProperty("action", c.action)
                    addProperty("msg_time", c.at)
                })
            }
            json { add("messages", messages) }
        }
    }

    companion object {
        /** The path the IM stand-in's inbox asks. */
        const val POLL_PATH = "/im/relay/poll"
        const val MAX_WAIT_MS = 10_000L
    }
}

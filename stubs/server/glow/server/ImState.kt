// Stand-in for the app's backend (stubs/server): the messages the server sends to a user's app over
// the IM, which its vendor's servers would deliver -- per IM account, a queue of command messages
// (the app reads e.g. the unread notice count from one) that the IM stand-in
// (com.hyphenate.chat.BackendInbox) takes through ImEndpoints while the account is logged in.
package glow.server

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The server's outgoing IM messages. Every member is thread-safe. [clock] gives the time in ms. */
class ImState(private val clock: () -> Long = System::currentTimeMillis) {

    /** A command message (IM type CMD) to IM account [to]: [action] is the JSON the app parses. */
    class Command(val imMid: String, val from: String, val to: String, val action: String, val at: Long)

    private val nextId = java.util.concurrent.atomic.AtomicLong(1)
    private val queues = ConcurrentHashMap<String, LinkedBlockingQueue<Command>>()

    /** Queues command [action] from the server's system account to IM account [to]; returns it. */
    fun sendCommand(to: String, action: String): Command =
        Command("cmd_${nextId.getAndIncrement()}", SYSTEM_ACCOUNT, to, action, clock()).also { queueOf(to).add(it) }

    /**
     * Takes the commands queued for [account], oldest first; when none is queued, waits up to
     * [waitMs] for one. Taken commands are gone from the queue.
     */
    fun take(account: String, waitMs: Long): List<Command> {
        val queue = queueOf(account)
        val first = queue.poll(waitMs.coerceAtLeast(0L), TimeUnit.MILLISECONDS) ?: return emptyList()
        return ArrayList<Command>().apply { add(first); queue.drainTo(this) }
    }

    private fun queueOf(account: String) = queues.computeIfAbsent(account) { LinkedBlockingQueue() }

    companion object {
        /** The IM account the server's own commands come from. */
        const val SYSTEM_ACCOUNT = "glow_system"
    }
}

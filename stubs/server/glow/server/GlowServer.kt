// Stand-in for the app's backend (stubs/server): the server that tests and the start run on
// 127.0.0.1 in place of the app's backend, which can't be had. It serves the endpoint areas
// (AccountEndpoints, AppEndpoints, UserEndpoints, NpcEndpoints, TopicEndpoints, MemoryEndpoints,
// NoticeEndpoints; each feature adds its own area beside them in the same style) with real
// in-memory state, over the JDK's com.sun.net.httpserver. Point the app at [baseUrl] with
// ApiClient.init(NetworkConfig(baseUrl = server.baseUrl)) or -Dglow.base_url.
package glow.server

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * The backend stand-in. [start] binds 127.0.0.1 on [port] (0: a free port the system picks) and
 * serves until [stop]. State lives as long as the object: [accounts] (users, sign-in codes,
 * sessions, invite codes, profiles, IM accounts) and [app] (remote settings, releases).
 *
 * The SMS stand-in: the sign-in code sent to a phone is `accounts.captchaFor(phone)` (also
 * printed on standard output and kept in `accounts.smsOutbox`).
 */
class GlowServer(private val port: Int = 0) {

    /** The account data: see [AccountState]. */
    val accounts = AccountState()

    /** The app-wide data: see [AppState]. */
    val app = AppState()

    /** Tags, teenager mode and IM bans: see [UserState]. */
    val users = UserState()

    /** The NPCs and the users' chats with them: see [NpcState]. */
    val npcs = NpcState()

    /** The topics and the NPCs linked to them: see [TopicState]. */
    val topics = TopicState()

    /** The memories users kept of their chats: see [MemoryState]. */
    val memories = MemoryState()

    /** The users' notices: see [NoticeState]. */
    val notices = NoticeState()

    /** The users' conversations with NPCs, the replies and the quests: see [ConversationState]. */
    val conversations = ConversationState(npcs)

    /** The messages the server sends to the users' apps over the IM: see [ImState]. */
    val im = ImState()

    /** NPC creation: rules, pictures and the private galleries: see [UgcState]. */
    val ugc = UgcState(npcs, { baseUrl })

    private val gson = GsonBuilder().disableHtmlEscaping().create()

    /** Dispatches every request; areas register their endpoints with it. */
    val router = Router(gson) { token -> accounts.sessionFor(token) }

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    init {
        AccountEndpoints(accounts, users).register(router)
        AppEndpoints(app).register(router)
        UserEndpoints(users, accounts).register(router)
        val npcEndpoints = NpcEndpoints(npcs, accounts, topics, memories)
        npcEndpoints.register(router)
        TopicEndpoints(topics, npcs, accounts, notices).register(router)
        MemoryEndpoints(memories, npcs, npcEndpoints, accounts, conversations).register(router)
        NoticeEndpoints(notices, npcs, topics, npcEndpoints).register(router)
        ConversationEndpoints(conversations, npcs, accounts, topics, users).register(router)
        NewbieEndpoints(npcs, users, accounts, npcEndpoints).register(router)
        UgcEndpoints(ugc, npcs).register(router)
        npcEndpoints.galleryButton = ugc::galleryButton
        ImEndpoints(im).register(router)
        // A new notice sends its user's app the unread count over the IM (the notice badge reads it).
        notices.onPosted = { n ->
            accounts.user(n.userId)?.let { im.sendCommand(it.imAccount, NoticeEndpoints.unreadCountCommand(notices.unread(n.userId))) }
        }
    }

    /**
     * The URL the app's requests go to, e.g. "http://127.0.0.1:41234/"; only after [start].
     */
    val baseUrl: String
        get() {
            val bound = checkNotNull(server) { "GlowServer is not started" }
            return "http://127.0.0.1:${bound.address.port}/"
        }

    /** The requests served so far as "METHOD /path", oldest first. */
    val requests: List<String>
        get() = router.requests

    /** Starts serving; returns this. Starting a started server does nothing. */
    @Synchronized
    fun start(): GlowServer {
        if (server != null) return this
        val threads = AtomicInteger()
        val pool = Executors.newCachedThreadPool { task ->
            Thread(task, "glow-server-${threads.incrementAndGet()}").apply { isDaemon = true }
        }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        http.createContext("/", router)
        http.createContext(ReleaseDownloads.PATH, ReleaseDownloads(app))
        http.createContext("/media/", ugc::serveMedia)
        http.executor = pool
        http.start()
        executor = pool
        server = http
        app.releaseFromEnvironment(baseUrl)
        // The seeded cast's portraits and half-length pictures, made as those of created NPCs are
        // (their addresses need the bound port).
        npcs.catalogue().filter { it.portrait.isEmpty() }.forEach { npc ->
            npc.portrait = ugc.makePortrait(npc.desc)
            npc.bust = ugc.makePortrait(npc.desc, 512)
        }
        return this
    }

    /** Stops serving at once; the state stays. Stopping a stopped server does nothing. */
    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }
}

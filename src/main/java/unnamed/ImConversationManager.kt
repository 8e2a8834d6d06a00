/*
 * Keeps the app's instant-messaging SDK session in step with the signed-in app account. It
 * configures the client and logs in with up to three retries. On the first connection of each
 * session it checks whether the account is banned. It logs out when the app account signs out, a
 * ban is found or the SDK holds another account. SDK connection events and login progress go to
 * registered ConnectionCallback listeners, and a listener that registers late gets the current
 * state replayed. The retry count, pending login, ban state and first-connect flag are shared by
 * these paths, and logout2 resets them together. init2 must run first. Message, conversation and
 * chat-item calls are forwarded to four helper stores.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.core.os.HandlerCompat
import com.hyphenate.EMCallBack
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMLogListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions
import com.hyphenate.push.EMPushConfig
import com.hyphenate.util.EMLog
import com.garsaren.glow.account.bean.UserInfo
import com.garsaren.glow.common.bean.conversation.ConversationExtension
import com.garsaren.glow.common.bean.message.BackUpMessage
import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.Message
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A single process-wide instance. Each of the four interfaces it implements is served by one of
 * the helper stores declared further down, so callers reach messages, conversations and chat items
 * through this object.
 */
object ImConversationManager : NpcMessageApi.MessageReactionListenerHolder, NpcMessageApi.NpcMessageStore,
    NpcMessageApi.ConversationStore, NpcMessageApi.ChatBeanSource {
    const val TAG = "ImConversationManager"
    /**
     * Key and secret passed to the push configuration built in init2.
     */
    private const val oppoAppKey = "YOUR_OPPO_PUSH_APP_KEY"
    private const val oppoAppSecret = "YOUR_OPPO_PUSH_APP_SECRET"
    /**
     * Number of failed logins already retried in the current session. It rises from 0 to at most
     * 3, is raised just before each scheduled retry and is reset only by logout2. It picks the
     * login_type sent to analytics. In registerConnectionListener it decides whether a pending
     * login is replayed as failed (-2).
     */
    private var retryCount = 0
    /**
     * Error code of the latest failed login callback, cleared again by logout2.
     */
    private var loginErrorCode = 0
    /**
     * Set at the end of init2 and never cleared, so isInitialized reports whether init2 has run.
     */
    private var initialized = false
    /**
     * Set when a login, or an existing session for the same account, has triggered
     * loadAllConversations; cleared by logout2.
     */
    private var conversationsLoaded = false
    /**
     * True from the start of a login attempt until success, the code-200 case or the final failed
     * retry; registerConnectionListener reads it to replay login progress.
     */
    private var loginPending = false
    /**
     * Set while a ban request is in flight, so checkEaseBanned starts only one at a time.
     */
    private var checkingBan = false
    /**
     * Listener given to init2 or setConfig; sendMessageListener returns it as well.
     */
    private var config: MessageListener2? = null
    /**
     * The SDK client instance is fetched on the first use of client, not when the object is
     * created.
     */
    private val clientLazy = lazy { EMClient.getInstance() }
    /**
     * IDLE until a ban check finishes, then NORMAL or BANNED. logout2 puts it back to IDLE, so
     * each new session checks again. While it is BANNED, loginCurrentUser does nothing.
     */
    private var banState = EaseBanState.IDLE

    /**
     * Log settings with uploadToEM set. Logger2 calls that pass this value are copied into the SDK
     * log by the sink installed in init2.
     */
    private val logger = ReportConfig(uploadToEM = true)

    /**
     * Registered with AccountManager in init2. Any app sign-out ends the SDK session with a null
     * cause, so listeners get no onLoginResult from it. On LogOff, the conversation keyed by the
     * signed-out user's imAccount is also deleted, messages included.
     */
    private val logoutListener = object : AccountListener {
        override fun onLogout(logoutFrom: LogoutReason, logoutUserInfo: UserInfo?) {
            logout2(null)
            if (logoutFrom == LogoutReason.LogOff && logoutUserInfo != null) {
                client.chatManager().deleteConversation(logoutUserInfo.imAccount, true)
            }
        }
    }

    /**
     * Tracks a successful login. login_type is ease_normal on the first attempt and
     * ease_login_failed_retry after any retry. duration is elapsed real time since startTime: a
     * login started at 10000 ms that succeeds at 10850 ms reports 850.
     */
    private fun logLoginResult(from: String,startTime: Long){
        AnalyticsEvent2(
            "ease_login_result", mapOf(
                "login_type" to if (retryCount == 0) "ease_normal" else "ease_login_failed_retry",
                "login_retry_times" to retryCount,
                "from" to from,
                "error_code" to 0,
                "is_succeed" to 1,
                "duration" to SystemClock.elapsedRealtime() - startTime
            )
        ).track()
    }
    /**
     * True at start and after each logout2. The first onConnected of a session runs the ban check
     * and clears the flag, so reconnections within the same session skip the check.
     */
    private var connectionReady = true
    /**
     * Registered on the SDK client in init2. Each event is logged, tracked and then passed to
     * every registered ConnectionCallback.
     */
    private val connectionListener = object : EMConnectionListener {
        override fun onConnected() {
            if (connectionReady) {
                GlobalScope.launch(AsyncHandlers.fastMainDispatcher) {
                    // Here the check only records the ban state, logging out or notifying
                    // listeners when banned; nothing else has to run when the account is not
                    // banned, so the callback is empty.
                    checkEaseBanned("ease_first_connect") {

                    }
                }
            }
            connectionReady = false
            val chatManager = client.chatManager()
            val conversations = chatManager.allConversations
            // When the SDK holds no conversations in memory yet, they are loaded so that
            // conversation queries have data after connecting.
            if (conversations == null || conversations.isEmpty()) {
                client.chatManager().loadAllConversations()
                Logger2.e(TAG) { "EaseIM EMConnectionListener onConnected, loadAllConversation" }
            }

            Logger2.e(TAG) { "EaseIM EMConnectionListener onConnected, currentUser = ${AccountManager.getUserInfo().toString()}, easeCount = ${client.currentUser}, easeIsConnected= ${client.isConnected}" }

            AnalyticsEvent2(
                "ease_connected", mapOf(
                    "ease_is_login" to if (client.isLoggedIn) 1 else 0,
                    "ease_is_connected" to if (client.isConnected) 1 else 0
                ), params = mapOf(
                    "uid" to AccountManager.getUserInfo().userId,
                    "ease_uid" to client.currentUser
                )
            ).track()
            // Listeners hear that the connection is up, with error code 0.
            connectionListeners.values.forEach {
                it.onConnectStateChanged(true, 0)
            }
        }

        override fun onDisconnected(code: Int) {
            Logger2.e(TAG) { "EaseIM EMConnectionListener onDisconnected, errorCode = $code, currentUser = ${AccountManager.getUserInfo().toString()}, easeAccount = ${client.currentUser}, easeLogin = ${client.isLoggedIn}, , easeIsConnected= ${client.isConnected}" }
            AnalyticsEvent2(
                "ease_disconnected", mapOf(
                    "ease_is_login" to if (client.isLoggedIn) 1 else 0,
                    "ease_is_connected" to if (client.isConnected) 1 else 0,
                    "error_code" to code
                ), params = mapOf(
                    "uid" to AccountManager.getUserInfo().userId,
                    "ease_uid" to client.currentUser
                )
            ).track()
            // The SDK's disconnect code is passed to listeners unchanged.
            connectionListeners.values.forEach {
                it.onConnectStateChanged(false, code)
            }
        }

        // Called when the SDK ends the session itself. Every listener is told the login failed for
        // good, with the SDK's code. Code 206 also signs the app account out with reason
        // EaseReplaced; other codes leave the app account signed in.
        override fun onLogout(code: Int) {
            Logger2.e(TAG) { "EaseIM EMConnectionListener onLogout, errorCode = $code, currentUser = ${AccountManager.getUserInfo().toString()}, easeAccount = ${client.currentUser}, easeIsConnected= ${client.isConnected}" }
            AnalyticsEvent2(
                "ease_force_logout", mapOf(
                    "error_code" to code
                )
            ).track()
            connectionListeners.values.forEach {
                it.onLoginResult(false, code, RetryResult.FAILED)
            }
            when (code) {
                206 -> {
                    AccountManager.logout(LogoutReason.EaseReplaced)
                }
            }
        }
    }


    val client: EMClient
        get() = clientLazy.value

    /**
     * Release builds use one app key and every other build type uses the other; init2 passes it to
     * the SDK options.
     */
    val appKey = if (AppConfig.BUILD_TYPE == "release") {
        "YOUR_EASEMOB_APP_KEY"
    } else {
        "YOUR_EASEMOB_APP_KEY_TEST"
    }

    /**
     * Runs doWhenNotBanned only when the account is known not to be banned. Without an app login,
     * or when already BANNED, it returns silently. When NORMAL, it runs the callback at once.
     * While a check is in flight it returns without running the callback, so only the caller that
     * started the check is served. Otherwise the ban state is fetched on the IO dispatcher and
     * cached in banState. banState and checkingBan are read and written without locking, which is
     * why the method is tied to the main thread.
     */
    @MainThread
    suspend fun checkEaseBanned(from: String, doWhenNotBanned: () -> Unit) {
        Logger2.e(TAG) { "checkEaseBanned [$from] called" }
        if (!AccountManager.isLoggedIn()) {
            Logger2.e(TAG) { "checkEaseBanned [$from], user not login, return" }
            return
        }
        if (banState == EaseBanState.BANNED) {
            Logger2.e(TAG) { "checkEaseBanned [$from], state = BANNED, return" }
            return
        }
        if (banState == EaseBanState.NORMAL) {
            Logger2.e(TAG) { "checkEaseBanned [$from], state = NORMAL, call doWhenNotBanned, return" }
            doWhenNotBanned.invoke()
            return
        }
        if (checkingBan) {
            Logger2.e(TAG) { "checkEaseBanned [$from], isChecking = true, return" }
            return
        }
        checkingBan = true
        val resp = withContext(AsyncHandlers.ioDispatcher) {
            ImBanChecker.checkBanned()
        }
        // A null response counts as not banned: the state becomes NORMAL and the callback runs.
        if (resp == null) {
            banState = EaseBanState.NORMAL
            Logger2.e(TAG) { "checkEaseBanned [$from], resp == null" }
            doWhenNotBanned.invoke()
        } else {
            checkingBan = false
            // The result is applied back on the main dispatcher, so logout2 and the listeners are
            // called there.
            withContext(AsyncHandlers.fastMainDispatcher) {
                if (resp.banned == true) {
                    banState = EaseBanState.BANNED
                    Logger2.e(TAG) { "checkEaseBanned [$from], resp.banned = ${resp.banned}, state = BANNED" }
                    // With a prior SDK session, logout2(-5) ends it, and its success callback
                    // tells listeners about -5. logout2 resets banState to IDLE at its start, so
                    // BANNED is set again once it returns.
                    if (client.isLoggedInBefore) {
                        Logger2.e(TAG) { "checkEaseBanned [$from], logged before, call logout" }
                        logout2(-5)
                        banState = EaseBanState.BANNED
                    } else {
                        Logger2.e(TAG) { "checkEaseBanned [$from], not logged before, call listeners" }
                        connectionListeners.values.forEach {
                            it.onLoginResult(false, -5, RetryResult.FAILED)
                        }
                    }
                } else {
                    banState = EaseBanState.NORMAL
                    Logger2.e(TAG) { "checkEaseBanned [$from], resp.banned = ${resp.banned}, state = NORMAL, call doWhenNotBanned" }
                    doWhenNotBanned.invoke()
                }
            }

        }
    }

    /**
     * Sets up the SDK client. The options carry the app key, local message ordering and push
     * settings. After client.init come the SDK log listener, the connection listener, the message
     * host listener and the app sign-out hook. A null config keeps whichever listener is already
     * set.
     */
    fun init2(context: Context, config: MessageListener2? = null) {
        if (config != null) {
            this.config = config
        }
        // Enables the two vendor push channels named by the builder calls; the second one takes
        // the key and secret declared above.
        val pushConfig = EMPushConfig.Builder(context).enableVivoPush()
            .enableOppoPush(oppoAppKey, oppoAppSecret).build()
        val options = EMOptions()
        options.setAppKey(appKey)
        // false keeps stored messages ordered by local time instead of server time.
        options.sortMessageByServerTime = false
        options.pushConfig = pushConfig
        client.init(context, options)
        // Inside this listener, config is init2's parameter, captured at this call. SDK log lines
        // therefore go to the listener passed here, none are forwarded when it is null, and a
        // later setConfig does not redirect them.
        client.addLogListener(object : EMLogListener {
            override fun onLog(msg: String) {
                config?.onLog(msg)
            }
        })
        client.addConnectionListener(connectionListener)
        // Hooks message handling into the client once the client has been initialized.
        registerHostListener()
        initialized = true
        AccountManager.addListener(logoutListener)
        // Turns on the SDK's debug logging.
        EMLog.debugMode = true
        // Copies app log entries into the SDK log under tag GLOW, prefixed with their own tag, and
        // only when the entry's ReportConfig has uploadToEM set, as logger does. Debug, verbose,
        // info and warning entries are all written at info level. Inside these methods config is
        // the sink's parameter, not the listener field.
        Logger2.addSink(object : LogSink {
            override fun debug(config: ReportConfig, tag: String, msg: String) {
                if (config.uploadToEM) {
                    EMLog.i("GLOW", "[$tag] $msg")
                }
            }

            override fun verbose(config: ReportConfig, tag: String, msg: String) {
                if (config.uploadToEM) {
                    EMLog.i("GLOW", "[$tag] $msg")
                }
            }

            override fun info(config: ReportConfig, tag: String, msg: String) {
                if (config.uploadToEM) {
                    EMLog.i("GLOW", "[$tag] $msg")
                }
            }

            override fun warning(config: ReportConfig, tag: String, msg: String) {
                if (config.uploadToEM) {
                    EMLog.i("GLOW", "[$tag] $msg")
                }
            }
        })
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    fun isLoggedIn2(): Boolean {
        return client.isLoggedIn
    }

    fun isLoginPending(): Boolean {
        return loginPending
    }

    @Synchronized
    fun loginCurrentUser(from: String) {
        Logger2.e(TAG) { "EaseIM loginCurrentUser called, from $from" }
        // Shared by every success path: marks conversations as loaded and loads them into memory.
        val onLoginSuccess = {
            Logger2.d(TAG, logger) { "EaseIM login onSuccess" }
            conversationsLoaded = true
            Logger2.e(TAG) { "EaseIM loadAllConversations" }
            client.chatManager().loadAllConversations()
        }
        if (AccountManager.isLoggedIn()) {
            if (banState == EaseBanState.BANNED) {
                Logger2.d(TAG, logger) { "EaseIM.login return, imAccount banned" }
                return
            }
            if (!client.isLoggedIn && !client.isLoggedInBefore) {
                Logger2.d(TAG, logger) { "EaseIM.login from $from, retry times = $retryCount" }
                loginPending = true
                // Listeners hear onLoginStart only on the first attempt, not on each retry.
                if (retryCount == 0) {
                    connectionListeners.values.forEach {
                        it.onLoginStart()
                    }
                }
                AnalyticsEvent2(
                    "ease_login_start", mapOf(
                        "login_type" to if (retryCount == 0) "ease_normal" else "ease_login_failed_retry",
                        "login_retry_times" to retryCount,
                        "from" to from
                    )
                ).track()

                // Elapsed real time, unaffected by wall-clock changes; it feeds the tracked
                // duration and the retry delay.
                val startTime = SystemClock.elapsedRealtime()
                client.login(
                    AccountManager.getUserInfo().imAccount,
                    AccountManager.getUserInfo().imPassword,
                    object : EMCallBack {
                        override fun onSuccess() {
                            loginPending = false
                            onLoginSuccess()
                            logLoginResult(from,startTime)
                            connectionListeners.values.forEach {
                                it.onLoginResult(true, null, null)
                            }
                        }

                        // Code 200 is handled like a success: the pending flag is cleared,
                        // conversations are loaded and a successful login is tracked. Any other
                        // code is tracked as a failure and may lead to a retry.
                        override fun onError(code: Int, error: String?) {
                            loginErrorCode = code
                            Logger2.d(TAG, logger) { "EaseIM login onError code = $code, error = $error" }
                            if (code == 200) {
                                loginPending = false
                                onLoginSuccess()
                                logLoginResult(from,startTime)
                            } else {
                                // Time the failed attempt took. It is tracked and also sets the
                                // retry delay below.
                                val duration = SystemClock.elapsedRealtime() - startTime
                                AnalyticsEvent2(
                                    "ease_login_result", mapOf(
                                        "login_type" to if (retryCount == 0) "ease_normal" else "ease_login_failed_retry",
                                        "login_retry_times" to retryCount,
                                        "from" to from,
                                        "error_code" to code,
                                        "is_succeed" to 0,
                                        "duration" to duration
                                    )
                                ).track()
                                // There are at most four attempts. When an attempt made with
                                // retryCount 0, 1 or 2 fails, listeners hear FAILED_BY_RETRYING,
                                // the count is raised and a retry is posted. When the attempt made
                                // with retryCount 3 fails, the pending flag is cleared and
                                // listeners hear FAILED.
                                GlobalScope.launch(AsyncHandlers.fastMainDispatcher) {
                                    if (retryCount == 3) {
                                        loginPending = false
                                        connectionListeners.values.forEach {
                                            it.onLoginResult(false, code, RetryResult.FAILED)
                                        }
                                    } else {
                                        connectionListeners.values.forEach {
                                            it.onLoginResult(
                                                false,
                                                code,
                                                RetryResult.FAILED_BY_RETRYING
                                            )
                                        }
                                        // For code 202, the app's IM account is refreshed on the
                                        // IO dispatcher before the retry is scheduled.
                                        if (code == 202) {
                                            withContext(AsyncHandlers.ioDispatcher) {
                                                AccountManager.refreshImAccount()
                                            }
                                        }
                                        retryCount += 1
                                        // The retry waits as long as the failed attempt took, and
                                        // at least 1000 ms: a failure after 400 ms waits 1000 ms,
                                        // one after 2500 ms waits 2500 ms. It runs on the main
                                        // handler and goes back through every check above,
                                        // including the ban state.
                                        HandlerCompat.postDelayed(
                                            ThreadUtils.mainHandler,
                                            { loginCurrentUser("inner_retry") },
                                            null,
                                            max(duration, 1000L)
                                        )
                                    }
                                }
                            }
                        }

                        override fun onProgress(progress: Int, status: String?) {

                        }
                    })
            } else {
                // Here the SDK is logged in, or was before, so only the account is compared. If
                // logout with cause -7 succeeds, login starts over from the top.
                if (client.currentUser != AccountManager.getUserInfo().imAccount) {
                    logout2(-7) {
                        if (it) {
                            loginCurrentUser("inner_not_the_same_user")
                        }
                    }
                } else {
                    onLoginSuccess()
                }
            }
        } else {
            Logger2.d(TAG, logger) { "EaseIM User not login glow" }
        }
    }

    /**
     * Resets all session state synchronously before asking the SDK to log out, so a new login or
     * ban check starts fresh at once. cause is tracked as 0 when null. On success, every listener
     * gets onLoginResult(false, cause, null); a null cause notifies nobody. On error with retry
     * set, it tries once more with cause -6 and retry off. onLogoutResult gets false only when
     * that second attempt also fails.
     */
    fun logout2(
        cause: Int? = null, retry: Boolean = true, onLogoutResult: ((Boolean) -> Unit)? = null
    ) {
        conversationsLoaded = false
        loginPending = false
        retryCount = 0
        checkingBan = false
        banState = EaseBanState.IDLE
        loginErrorCode = 0
        connectionReady = true
        val startTime = SystemClock.elapsedRealtime()
        AnalyticsEvent2(
            "ease_logout_start",
            mapOf(
                "cause" to (cause ?: 0)
            )
        ).track()
        Logger2.d(TAG, logger) { "EaseIM logout: start, cause = $cause" }
        // true asks the SDK to unbind this device's push token as part of logout.
        client.logout(true, object : EMCallBack {
            override fun onSuccess() {
                Logger2.d(TAG, logger) { "EaseIM logout: onSuccess, cause = $cause" }

                // The caller's callback runs before analytics and the listener notifications.
                onLogoutResult?.invoke(true)
                AnalyticsEvent2(
                    "ease_logout_result", mapOf(
                        "cause" to (cause ?: 0),
                        "is_succeed" to 1
                    ), mapOf(
                        "duration" to (SystemClock.elapsedRealtime() - startTime).toDouble()
                    )
                ).track()
                if (cause != null) {
                    connectionListeners.values.forEach {
                        it.onLoginResult(false, cause, null)
                    }
                }
            }

            override fun onError(code: Int, error: String?) {
                Logger2.d(TAG, logger) { "EaseIM logout: onError, cause = $cause, code = $code, error = $error" }
                AnalyticsEvent2(
                    "ease_logout_result", mapOf(
                        "cause" to (cause ?: 0),
                        "error_code" to code,
                        "error_msg" to (error ?: ""),
                        "is_succeed" to 0
                    ), mapOf(
                        "duration" to (SystemClock.elapsedRealtime() - startTime).toDouble()
                    )
                ).track()
                if (retry) {
                    logout2(-6, false, onLogoutResult)
                } else {
                    onLogoutResult?.invoke(false)
                }
            }

            override fun onProgress(progress: Int, status: String?) {

            }

        })
    }

    /**
     * Registered callbacks, keyed by their hashCode as a string. The concurrent map lets SDK
     * callback threads iterate it while the main thread adds or removes entries.
     */
    private val connectionListeners: ConcurrentHashMap<String, ConnectionCallback> =
        ConcurrentHashMap()

    /**
     * A listener whose hashCode string is already a key is treated as registered and gets nothing
     * replayed.
     */
    fun registerConnectionListener(listener: ConnectionCallback) {
        val key = listener.hashCode().toString()
        if (connectionListeners.containsKey(key)) {
            Logger2.e(TAG) { "already register this IEaseConnectionListener = $listener" }
        } else {
            Logger2.e(TAG) { "register success IEaseConnectionListener = $listener" }
            connectionListeners[key] = listener
            // A new listener immediately gets the current state replayed. With no prior session:
            // -2 once retries reach 3, -5 when banned, otherwise onLoginStart. With a session: the
            // connection state, with -1 when disconnected and null when connected.
            if (!client.isLoggedInBefore) {
                if (loginPending) {
                    if (retryCount >= 3) {
                        listener.onLoginResult(false, -2, null)
                    } else {
                        listener.onLoginStart()
                    }
                } else {
                    when (banState) {
                        EaseBanState.BANNED -> {
                            listener.onLoginResult(false, -5, RetryResult.FAILED)
                        }

                        else -> {
                            listener.onLoginStart()
                        }
                    }
                }
            } else {
                val connected = client.isConnected
                listener.onConnectStateChanged(connected, if (!connected) -1 else null)
            }
        }
    }

    fun getConfig(): MessageListener2? {
        return config
    }

    fun setConfig(config: MessageListener2?) {
        this.config = config
    }

    /**
     * The listener told of every text message just before it is sent: the config set by init2 or
     * setConfig, or null when none is set.
     */
    val sendMessageListener: MessageListener2?
        get() = config

    /**
     * Reports a connection error found outside the SDK's own callbacks (e.g. a ban command from
     * the server). -5 marks the account banned for this session. With a prior SDK session the
     * code reaches listeners through logout2; without one, listeners are told directly.
     */
    fun notifyConnectionError(code: Int) {
        Logger2.e(TAG) { "notifyConnectionError code = $code" }
        if (code == -5) {
            banState = EaseBanState.BANNED
        }
        if (client.isLoggedInBefore) {
            logout2(code)
            // logout2 resets banState to IDLE at its start, so BANNED is set again afterwards; for
            // any other code the state stays IDLE.
            if (code == -5) {
                banState = EaseBanState.BANNED
            }
        } else {
            connectionListeners.values.forEach {
                it.onLoginResult(false, code, RetryResult.FAILED)
            }
        }
    }

    /**
     * Looks the listener up by the same hashCode key that registration used.
     */
    fun unregisterConnectionListener(listener: ConnectionCallback) {
        val key = listener.hashCode().toString()
        if (connectionListeners[key] != null) {
            connectionListeners.remove(key)
            Logger2.e(TAG) { "IEaseConnectionListener has been removed!" }
        } else {
            Logger2.e(TAG) { "no IEaseConnectionListener has registered!" }
        }
    }

    /**
     * Holds the context data listener exposed by the get and set pair below.
     */
    private val conversationHelper = ContextDataHolder()

    override fun getContextDataListener(): ContextDataListener? {
        return conversationHelper.getContextDataListener()
    }

    override fun setContextDataListener(listener: ContextDataListener) {
        conversationHelper.setContextDataListener(listener)
    }

    /**
     * Backs every message, command, reaction and history call below; each override returns the
     * helper's result unchanged.
     */
    private val messageRepository = ImMessageHandler()

    override fun getMessageCount(npcAccount: String): Int {
        return messageRepository.getMessageCount(npcAccount)
    }

    override fun loadRecentMessages(npcAccount: String, pageSize: Int): List<Message> {
        return messageRepository.loadRecentMessages(npcAccount, pageSize)
    }

    override fun loadMessages(
        npcAccount: String,
        startMsgId: String?,
        pageSize: Int
    ): List<Message> {
        return messageRepository.loadMessages(npcAccount, startMsgId, pageSize)
    }

    override fun loadPreviousMessages(
        npcAccount: String,
        startMsgId: String?,
        pageSize: Int
    ): List<Message> {
        return messageRepository.loadPreviousMessages(npcAccount, startMsgId, pageSize)
    }

    override fun getAllMessages(npcAccount: String): List<Message> {
        return messageRepository.getAllMessages(npcAccount)
    }

    override fun addCmdListener(listener: CmdMessageListener) {
        messageRepository.addCmdListener(listener)
    }

    override fun removeCmdListener(listener: CmdMessageListener) {
        messageRepository.removeCmdListener(listener)
    }

    override fun sendTextMessage(
        textContent: String,
        npcAccount: String,
        npcId: Long,
        npcName: String,
        onSuccess: ((msgId: String) -> Unit)?,
        onError: ((show: Boolean) -> Unit)?
    ) {
        messageRepository.sendTextMessage(
            textContent,
            npcAccount,
            npcId,
            npcName,
            onSuccess,
            onError
        )
    }

    override suspend fun updateMessage(
        sourceMessage: Message,
        textContent: String?,
        backUpMessage: List<BackUpMessage>?,
        voiceUri: String?,
        voiceDuration: Long?,
        extension: Extension?
    ): Message? {
        return messageRepository.updateMessage(
            sourceMessage,
            textContent,
            backUpMessage,
            voiceUri,
            voiceDuration,
            extension
        )
    }

    override fun addMessageListener(listener: MessageListener) {
        messageRepository.addMessageListener(listener)
    }

    override fun removeMessageListener(listener: MessageListener) {
        messageRepository.removeMessageListener(listener)
    }

    override fun clearConversation(npcAccount: String): Boolean {
        return messageRepository.clearConversation(npcAccount)
    }

    override fun clearMessages(npcId: Long) {
        messageRepository.clearMessages(npcId)
    }

    override fun findMessage(npcAccount: String, msgId: String): Message? {
        return messageRepository.findMessage(npcAccount, msgId)
    }

    /**
     * Called from init2 after client.init.
     */
    override fun registerHostListener() {
        return messageRepository.registerHostListener()
    }

    /**
     * Both reaction edits return the helper's Deferred, so callers await the outcome themselves.
     */
    override suspend fun addReaction(messageId: String, reaction: Reaction): Deferred<Boolean> {
        return messageRepository.addReaction(messageId, reaction)
    }

    override suspend fun clearReaction(messageId: String) {
        return messageRepository.clearReaction(messageId)
    }

    override fun getReactions(messageId: String): List<Reaction>? {
        return messageRepository.getReactions(messageId)
    }

    override suspend fun removeReaction(messageId: String, reaction: Reaction): Deferred<Boolean> {
        return messageRepository.removeReaction(messageId, reaction)
    }

    override fun isMessageUnread(messageId: String): Boolean {
        return messageRepository.isMessageUnread(messageId)
    }

    override fun getLatestOtherMessage(npcAccount: String): Message? {
        return messageRepository.getLatestOtherMessage(npcAccount)
    }

    override fun hasConversation(npcAccount: String): Boolean {
        return messageRepository.hasConversation(npcAccount)
    }

    override suspend fun existValidChatMessage(
        sessionImAccount: String,
        checkSize: Int
    ): Boolean {
        return messageRepository.existValidChatMessage(sessionImAccount, checkSize)
    }

    override suspend fun existValidReceivedChatMessage(
        sessionImAccount: String,
        checkSize: Int
    ): Boolean {
        return messageRepository.existValidReceivedChatMessage(sessionImAccount, checkSize)
    }

    override suspend fun existChatMessage(
        sessionImAccount: String,
        checkSize: Int
    ): Boolean {
        return messageRepository.existChatMessage(sessionImAccount, checkSize)
    }

    override suspend fun deleteMessage(
        sessionImAccount: String,
        messageId: String
    ): Boolean {
        return messageRepository.deleteMessage(sessionImAccount, messageId)
    }

    override fun loadLastMessage(fromUser: String): Message? {
        return messageRepository.loadLastMessage(fromUser)
    }

    override fun insertMessage(sessionImAccount: String, msg: Message): Boolean {
        return messageRepository.insertMessage(sessionImAccount, msg)
    }

    override fun hasUserMessage(sessionImAccount: String): Boolean {
        return messageRepository.hasUserMessage(sessionImAccount)
    }

    override fun hasChatHistory(npcId: Long): Boolean {
        return messageRepository.hasChatHistory(npcId)
    }

    override fun insertMockMessages(
        npcId: Long,
        messages: List<Message>,
        clearRecord: Boolean
    ): Boolean {
        return messageRepository.insertMockMessages(npcId, messages, clearRecord)
    }

    /**
     * Backs the conversation list and conversation extension calls.
     */
    private val npcRepository = ConversationRepository2()

    /**
     * Marked for worker threads, like findConversation, which calls it.
     */
    @WorkerThread
    override fun getConversations(type: ConversationType): List<ConversationSummary> {
        return npcRepository.getConversations(type)
    }

    override fun hasConversations(): Boolean {
        return npcRepository.hasConversations()
    }

    override fun getExtension(sessionImAccount: String): ConversationExtension? {
        return npcRepository.getExtension(sessionImAccount)
    }

    override fun setExtension(sessionImAccount: String, ext: ConversationExtension): Boolean {
        return npcRepository.setExtension(sessionImAccount, ext)
    }

    /**
     * The one-to-one conversation with [imAccount] as the chat list shows it, or null when there
     * is none.
     */
    @WorkerThread
    fun findConversation(imAccount: String): ConversationSummary? {
        return getConversations(ConversationType.SINGLE_CHAT).firstOrNull { it.imAccount == imAccount }
    }

    /** The oldest stored message of the chat with [npcAccount], or null when it is empty. */
    fun getOldestMessage(npcAccount: String): Message? {
        return getAllMessages(npcAccount).firstOrNull()
    }

    /** The oldest [pageSize] stored messages of the chat with [npcAccount], oldest first. */
    fun getFirstMessages(npcAccount: String, pageSize: Int): List<Message> {
        // coerceAtLeast(0) keeps a negative page size away from take, which throws for negative
        // counts: pageSize -3 gives an empty list, pageSize 2 gives the two oldest messages.
        return getAllMessages(npcAccount).take(pageSize.coerceAtLeast(0))
    }


    /**
     * Backs the ChatBeanSource calls for chat items, keyed by IM account.
     */
    private val imAccountRepository = ChatItemStore()

    override fun getChatItem(imAccount: String): ChatItem? {
        return imAccountRepository.getChatItem(imAccount)
    }

    override fun saveChatItem(imAccount: String) {
        imAccountRepository.saveChatItem(imAccount)
    }

    override fun deleteChatItem(imAccount: String) {
        imAccountRepository.deleteChatItem(imAccount)
    }

    override fun getChatItems(historyLimit: Int): List<ChatItem> {
        return imAccountRepository.getChatItems(historyLimit)
    }
}

package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCustomMessageBody
import com.hyphenate.chat.EMMessage
import glow.server.GlowServer
import glow.server.NpcState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The backend stand-in (stubs/server) for tests, with the app's HTTP path and account layer joined
 * to it the way the app's start does: `ApiClient.init(NetworkConfig(...))` with the server's base
 * URL, then `AccountManager.setSdkDelegate(...)`. One server for the class loader's life, since
 * ApiClient takes its first config and base URL for good.
 */
object TestBackend {

    val server: GlowServer by lazy {
        GlowServer().start().also { it.accounts.printSms = false }
    }

    /** Joins the app to [server] and returns it. */
    fun connect(): GlowServer {
        // The app's own start (GlowApplication's modules) may have called ApiClient.init already,
        // without a base URL: the setting it then reads is this property.
        System.setProperty(NetworkConfig.BASE_URL_PROPERTY, server.baseUrl)
        ApiClient.init(NetworkConfig(baseUrl = server.baseUrl))
        check(ApiClient.baseUrl == server.baseUrl) { "ApiClient was set up with ${ApiClient.baseUrl} before" }
        AccountManager.setSdkDelegate(Dependency(RuntimeEnvironment.getApplication()))
        return server
    }

    /** Asks for a code for [phone] and signs in with [code] (default: the code the SMS stand-in got). */
    fun login(phone: String, code: (String) -> String = { it }): Pair<Boolean, ErrInfo?> {
        val loginService = AccountManager.instance[LoginService::class]
        var sent: GetCaptchaResp? = null
        loginService.sendCaptcha(phone) { sent = it }
        awaitMain { sent != null }
        check(sent!!.baseResp.isCountZero()) { "no code sent" }
        var result: Pair<Boolean, ErrInfo?>? = null
        loginService.phoneLogin(phone, code(server.accounts.captchaFor(phone)!!)) { ok, err -> result = ok to err }
        awaitMain { result != null }
        return result!!
    }

    /** Runs the main looper until [done] holds (the app's callbacks land there); fails after 20 s (a loaded machine is slow). */
    fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * Lets the app's next toast show: one toast shows at a time (ToastDialog's static flag, cleared
     * by the toast's own 2 s timer), and the timer of an earlier test's toast went with that test's
     * looper, so a test that checks a toast clears the flag first.
     */
    fun allowNextToast() {
        ToastDialog::class.java.getDeclaredField("isShowing").apply { isAccessible = true }.setBoolean(null, false)
    }

    /** Signs the IM out if a chat page signed it in, and waits until it has left. */
    fun leaveIm() {
        if (ImConversationManager.isInitialized()) {
            var done = false
            ImConversationManager.logout2 { done = true }
            awaitMain { done }
        }
    }

    /** The account layer's dependency as the app's AccountModule gives it: requests over ApiClient. */
    private class Dependency(override val application: Application) : AccountDependency {
        override val scope: CoroutineDispatcher = Dispatchers.IO
        override val channel: String = "test-android-id"
        override val api = object : ApiClient2 {
            override val gson: Gson = GsonProvider.gson
            override fun request(url: String?, queryMap: Map<String, Any>?, data: JsonObject): String? =
                ApiClient.requestJsonResponse(url, queryMap, data)?.body()
        }

        override fun log(level: Int, tag: String, msg: String) = Unit
    }
}

/** The texts of the text views under [view], in layout order. */
fun texts(view: View): List<String> = when (view) {
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    is TextView -> listOf(view.text.toString())
    else -> emptyList()
}

/** [view] and every view under it, parents first. */
fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/** The first text view under [root] that shows exactly [text], or null. */
fun find(root: View, text: String): View? = when {
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
    else -> null
}

/** The text of the latest toast (the app's toasts are small dialogs), or null. */
fun latestToast(): String? =
    ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.commonToastTv)?.text?.toString()

/** Taps the first generated portrait of the picker's page once it has loaded; whether one was tapped. */
fun pickFirst(picker: UgcNpcAvatarSelectDialogFragment): Boolean {
    val batch = picker.childFragmentManager.fragments.firstOrNull { it is AvatarBatchFragment } as? AvatarBatchFragment
        ?: return false
    batch.viewModel.avatarsLiveData.value?.firstOrNull()?.takeIf { !it.urlLiveData.value.isNullOrEmpty() } ?: return false
    val list = batch.view?.findViewById<RecyclerView>(R.id.ugcSelectAvatarRv) ?: return false
    list.measure(0, 0)
    list.layout(0, 0, 1080, 1920)
    list.findViewHolderForAdapterPosition(0)?.itemView?.performClick() ?: return false
    return true
}

/** [npc] sends [text] through the IM; [version], when given, is the format version the message carries. */
fun npcSays(npc: NpcState.Npc, text: String, version: Int? = null) {
    val message = EMMessage.createReceiveMessage(EMMessage.Type.CUSTOM)
    message.addBody(EMCustomMessageBody("text").apply { params = mapOf("msg" to text, "npc_id" to npc.npcId.toString()) })
    message.setMsgId("npc-${System.nanoTime()}")
    message.setFrom(npc.imAccount)
    version?.let { message.setAttribute("version", it) }
    EMClient.getInstance().chatManager().receiveMessages(listOf(message))
}

/** The pages a test opened; [closeAndSignOut] closes them and signs out, so the next test class starts clean. */
class OpenedPages : ArrayList<ActivityController<*>>() {

    /** Starts [cls] (with [intent]) as the system would, and keeps it to be closed after the test. */
    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent))
            .also { add(it) }.setup().get()

    fun closeAndSignOut() {
        asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        if (AccountManager.isLoggedIn()) AccountManager.logout(LogoutReason.UserInfoInvalid)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

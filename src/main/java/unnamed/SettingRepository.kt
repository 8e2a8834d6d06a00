/*
 * Stores app settings in an MMKV store through typed property delegates, calls the server to
 * switch teen mode, set and check its password, and read the current mode and version, and
 * downloads an APK while publishing progress through LiveData. Each network method makes a
 * blocking call, records the response with NetworkManager.responseHandler, parses the body with
 * Gson and returns null when anything throws. openTeenMode and closeTeenMode share switchTeenMode
 * and only change teenagerOpen2 and post a TeenagerEvent when baseResp.isCountZero() passes.
 * downloadApk runs on the main thread and sets the starting state; ApkDownloadCallback then writes
 * the file on an OkHttp thread and posts copies of that state.
 */
package unnamed

import androidx.annotation.MainThread
import androidx.annotation.NonNull
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.garsaren.glow.common.ui.activity.BaseActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object SettingRepository {
    private const val TAG = "SettingRepository"
    private const val MMKV_ID = "SETTING_REPO"
    /**
     * Every delegate below reads and writes this one MMKV instance.
     */
    private val mmkv = MMKV.mmkvWithID(MMKV_ID)
    private const val BGM_ENABLE_KEY = "BGM_ENABLE_KEY"
    /**
     * Delegates are built in property initializers, so the type check in mmkvDelegate runs when
     * SettingRepository is first loaded.
     */
    private val bgmEnableDelegate = mmkvDelegate(BGM_ENABLE_KEY, true)
    var bgmEnable by bgmEnableDelegate

    private const val APP_THEME_KEY = "APP_THEME_KEY"
    /**
     * The type argument is written out because a null default gives the reified T nothing to infer
     * from.
     */
    private val appThemeDelegate = mmkvDelegate<Int>(APP_THEME_KEY, null)
    var appTheme2 by appThemeDelegate

    private const val TEENAGER_DIALOG_KEY = "TEENAGER_DIALOG_KEY"
    private val teenagerDialogTimeDelegate = mmkvDelegate<Long>(TEENAGER_DIALOG_KEY, null)
    var teenagerDialogLastShowTime2 by teenagerDialogTimeDelegate

    private const val TEENAGER_PWD_KEY = "TEENAGER_PWD_KEY"

    private const val TEENAGER_OPEN_KEY = "TEENAGER_OPEN_KEY"
    private val teenagerOpenDelegate = mmkvDelegate<Boolean>(TEENAGER_OPEN_KEY, null)
    var teenagerOpen2 by teenagerOpenDelegate

    val downloadState = MutableLiveData<ApkDownloadState>()

    // MMKV can only store primitive types and strings
    private inline fun <reified T : Any> mmkvDelegate(key: String, default: T?): PrimitiveMmkvDelegate<T> {
        // Only the six listed classes pass; mmkvDelegate<List<String>>(...) would throw here and
        // break the first access to SettingRepository.
        val type = T::class
        if (type != Boolean::class && type != String::class && type != Int::class &&
            type != Long::class && type != Float::class && type != Double::class
        ) {
            throw IllegalStateException("Type:" + type.qualifiedName + " not supported by MMKV")
        }
        return PrimitiveMmkvDelegate(type, mmkv, key, default)
    }

    @NonNull
    private fun apkFilePath(url: String): String {
        // Falls back to the internal cache directory when external storage gives no cache
        // directory.
        val cacheDir = AppHolder.instance.context.externalCacheDir?.absolutePath
            ?: AppHolder.instance.context.cacheDir.absolutePath
        // Gives <cache>/apk/<32 hex chars>.apk, so one URL always maps to the same file name.
        return cacheDir + "/" + "apk" + "/" + md5Hex(url) + ".apk"
    }

    private fun md5Hex(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(input.toByteArray(Charsets.UTF_8))
        // The 1 sign argument keeps the digest positive, and toString(16) drops leading zeros, so
        // a digest starting with byte 0x0f yields 31 characters until padStart restores 32.
        val hash = BigInteger(1, digest).toString(16)
        return hash.padStart(32, '0')
    }

    @WorkerThread
    fun closeTeenMode(pwd: String): Boolean {
        Logger2.e("Teen") { "close teen mode" }
        // The password goes through switchTeenMode, which sends only its MD5 hex.
        val switchResult = switchTeenMode(false, pwd)
        if (switchResult?.baseResp.isCountZero()) {
            // Falls back to "home_page" when no activity is resumed or the resumed one is not a
            // BaseActivity.
            val currentPage =
                (AppFrontBackHelper.getResumedActivity() as? BaseActivity)?.pageName
                    ?: "home_page"
            AnalyticsEvent(
                "child_mode_change",
                mapOf(
                    "child_mode_change" to 2,
                    "type" to "element_click",
                    "event_page" to currentPage,
                )
            ).send()
            // The stored flag is written before the event is posted, so event listeners that read
            // teenagerOpen2 see the new value.
            teenagerOpen2 = false
            EventBusRegistry.instance.post(TeenagerEvent(false))
        } else {
            switchResult?.baseResp.shareText()
        }
        // Evaluates the same check again; the analytics, flag and event above ran only when it
        // held.
        return switchResult?.baseResp.isCountZero()
    }

    @WorkerThread
    @Suppress("unused")
    fun fetchCurrentMode(): CurrentUserModeResp? {
        return try {
            val execute = NetworkManager.api.fetchHeaders(
                path = "/user/mode/current",
                params = emptyMap<String, Any>().mapValues { it.value.toString() },
                headers = emptyMap()
            ).execute()
            val bodyString = execute.body()
            NetworkManager.responseHandler.recordResponse(execute)

            NetworkManager.gson.fromJson<CurrentUserModeResp?>(
                bodyString,
                object : TypeToken<CurrentUserModeResp>() {}.type
            )
        } catch (e: Exception) {
            // Any exception, network or parsing, becomes null, so callers cannot tell the two
            // apart.
            e.printStackTrace()
            null
        }
    }

    @WorkerThread
    private fun switchTeenMode(enterMode: Boolean, pwd: String = ""): UserModeSwitchResp? {
        // openTeenMode uses the empty default, so the hash of that empty string is what it sends.
        val body = GsonProvider.toJsonObject(
            "password" to md5Hex(pwd),
            "user_mode" to if (enterMode) 1 else 0
        )
        return try {
            val execute = NetworkManager.api.postJson(
                path = "/user/mode/switch",
                params = emptyMap<String, Any>().mapValues { it.value.toString() },
                body = body,
                headers = emptyMap()
            ).execute()
            val bodyString = execute.body()
            NetworkManager.responseHandler.recordResponse(execute)
            NetworkManager.gson.fromJson(
                bodyString,
                object : TypeToken<UserModeSwitchResp>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @WorkerThread
    @Suppress("unused")
    fun checkVersion(): UserInfo2? {
        val body = GsonProvider.toJsonObject(
            "os" to "android",
            "version" to 20009
        )
        return try {
            val execute =
                NetworkManager.api.postJson(
                    path = "/app/check_version",
                    params = emptyMap<String, Any>().mapValues { it.value.toString() },
                    body = body,
                    headers = emptyMap()
                ).execute()
            val bodyString = execute.body()
            NetworkManager.responseHandler.recordResponse(execute)
            NetworkManager.gson.fromJson(
                bodyString,
                object : TypeToken<UserInfo2>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @WorkerThread
    fun openTeenMode(): Boolean {
        Logger2.e("Teen") { "open teen mode" }
        val openResult = switchTeenMode(true)
        if (openResult?.baseResp.isCountZero()) {
            val currentPage =
                (AppFrontBackHelper.getResumedActivity() as? BaseActivity)?.pageName
                    ?: "home_page"
            AnalyticsEvent(
                "child_mode_change",
                mapOf(
                    "child_mode_change" to 1,
                    "type" to "element_click",
                    "event_page" to currentPage,
                )
            ).send()
            teenagerOpen2 = true
            EventBusRegistry.instance.post(TeenagerEvent(true))
            // Only the opening path calls TeenagerScheduler.checkTeenager, after listeners have
            // been told.
            TeenagerScheduler.checkTeenager()
        } else {
            openResult?.baseResp.shareText()
        }
        return openResult?.baseResp.isCountZero()
    }

    @WorkerThread
    fun setTeenPwd(pwd: String): SetPwdResp? {
        Logger2.e("Teen") { "set pwd" }
        val body = GsonProvider.toJsonObject(
            "password" to md5Hex(pwd)
        )
        return try {
            val execute =
                NetworkManager.api.postJson(
                    path = "/user/mode/set_pwd",
                    params = emptyMap<String, Any>().mapValues { it.value.toString() },
                    body = body,
                    headers = emptyMap()
                ).execute()
            val response = execute.body()
            NetworkManager.responseHandler.recordResponse(execute)
            NetworkManager.gson.fromJson(
                response,
                object : TypeToken<SetPwdResp>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @WorkerThread
    fun isPwdSet(): Boolean {
        // result is null when the call or parsing throws.
        val result: IsPwdSetResp? = try {
            val execute = NetworkManager.api.fetchHeaders(
                path = "/user/mode/is_pwd_set",
                params = emptyMap<String, Any>().mapValues { it.value.toString() },
                headers = emptyMap()
            ).execute()
            val response = execute.body()
            NetworkManager.responseHandler.recordResponse(execute)
            NetworkManager.gson.fromJson<IsPwdSetResp>(
                response,
                object : TypeToken<IsPwdSetResp>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // A failed call therefore reads as "no password set".
        return result?.isSet() ?: false
    }

    @MainThread
    fun downloadApk(url: String) {
        // A second request for the same URL is ignored only while it is still running; a finished
        // or failed download of that URL, or any other URL, starts over.
        if (downloadState.value?.url == url && downloadState.value?.isFinished == false &&
            downloadState.value?.isError == false
        ) {
            Logger2.e(TAG) { "apk is downloading" }
            return
        }
        Logger2.e(TAG) { "start download $url" }
        // Cancelling first makes the old callback's onFailure see isCanceled() and post nothing.
        downloadState.value?.call?.cancel()
        val request = Request.Builder().url(url).build()
        // A new OkHttpClient is built for each download.
        val call = OkHttpClient().newCall(request)
        // The call is kept in the state so the next downloadApk can cancel it.
        val nowState = ApkDownloadState(url, false, false, false, 0, call)
        // setValue is used because this runs on the main thread; the callback runs on OkHttp's
        // thread and so uses postValue.
        downloadState.value = nowState
        call.enqueue(ApkDownloadCallback(nowState, url))
    }

    /**
     * Every value the callback posts is a copy of the starting state, so url and call stay the
     * same across progress, finish and error updates.
     */
    class ApkDownloadCallback(private val state: ApkDownloadState, private val url: String) :
        Callback {
        override fun onFailure(call: Call, e: IOException) {
            // A cancel from downloadApk also lands here; it must not be shown as an error.
            if (call.isCanceled()) return
            downloadState.postValue(state.copy(isError = true))
        }

        override fun onResponse(call: Call, response: Response) {
            val buf = ByteArray(4096)
            var ins: InputStream? = null
            var fos: FileOutputStream? = null
            try {
                // The stream is taken before the status check so the finally block closes it even
                // for a non-2xx response.
                ins = response.body!!.byteStream()
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                // contentLength() is -1 when the server sends no length; then no progress is
                // posted until the final 100.
                val total = response.body!!.contentLength()
                var currentTotal = 0L
                val newFile = File(apkFilePath(url))
                newFile.parentFile?.takeIf { !it.exists() }?.mkdirs()
                // Removes every file in the apk directory, so only the latest download is kept on
                // disk.
                newFile.parentFile?.listFiles()?.forEach {
                    it.delete()
                }
                if (newFile.exists()) {
                    newFile.delete()
                }
                fos = FileOutputStream(newFile)
                while (true) {
                    val len = ins.read(buf)
                    if (len == -1) break
                    fos.write(buf, 0, len)
                    currentTotal += len
                    if (total > 0) {
                        downloadState.postValue(
                            state.copy(progress = (currentTotal * 1f / total * 100).toInt())
                        )
                    }

                }
                fos.flush()
                Logger2.e(TAG) { "finish download $url" }
                // The finished state carries the file so observers can install it.
                downloadState.postValue(
                    state.copy(
                        isFinished = true,
                        progress = 100,
                        file = newFile
                    )
                )
                // When nothing is observing, no screen will react to the finished state, so
                // installation starts from here; if installWhenReady reports false, the URL held
                // in the current state is opened in the resumed activity.
                if (!downloadState.hasActiveObservers()) {
                    newFile.installWhenReady {
                        if (!it) {
                            AppFrontBackHelper.getResumedActivity()?.let { activity ->
                                downloadState.value?.url?.let { apkUrl -> activity.openUrl(apkUrl) }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger2.e(TAG) { "download err $e" }
                // As in onFailure, a cancelled call posts no error state.
                if (!call.isCanceled()) downloadState.postValue(state.copy(isError = true))
                e.printStackTrace()
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                try {
                    ins?.close()
                } catch (_: IOException) {
                    // ignore
                }
                try {
                    fos?.close()
                } catch (_: IOException) {
                    // ignore
                }
            }
        }
    }
}

/*
 * Detects new screenshots for a fragment by watching the internal and external MediaStore image
 * collections while the fragment is resumed. On each change notification, a MediaObserver either
 * queries the newest image row or, without read permission, asks for it at most once every five
 * seconds and queries again once it is granted. A row counts only if it is recent and its path
 * holds a screenshot keyword. handledPaths keeps a path from being reported twice.
 * registerScreenshotDelegate must run before any observer fires, because it sets the listener and
 * permission objects.
 */
package unnamed

import android.content.ContentResolver
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.os.bundleOf
import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.onResume

class ScreenshotMonitor : ScreenshotHost {

    companion object {
        private const val TAG = "ScreenshotContext"

        // 判断图片是否为截屏图片的关键词
        val keywords = arrayOf(
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
            "截图", "截屏"
        )

        /**
         * Projection for queryLatestMedia. DATA is read as the file path and DATE_TAKEN as epoch
         * milliseconds, which are compared with System.currentTimeMillis.
         */
        val mediaColumns = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN
        )
    }

    /**
     * Set to the registering fragment, and receives each accepted screenshot path.
     */
    private var listener: UriHandler? = null
    private var permissionRequester: PermissionRequestHost? = null
    /**
     * Epoch milliseconds when observation last started, reset to zero on pause. Rows taken before
     * it are rejected.
     */
    private var startTime: Long = 0L
    private var internalObserver: ContentObserver? = null
    private var externalObserver: ContentObserver? = null
    private var handler: Handler? = null
    /**
     * Time of the last permission request, used to keep requests at least five seconds apart.
     */
    private var lastPermissionRequestTime: Long = 0L

    /**
     * Set together with permissionRequester in registerScreenshotDelegate.
     */
    private lateinit var permissionHost: PermissionRequester

    // 权限状态
    private var hasMediaPermission = false

    // 权限是否已被永久拒绝
    private var permanentlyDenied = false

    //处理过的文件路径
    private val handledPaths = HashSet<String>()


    /**
     * Accepts a row only if both values are present, it was taken at or after startTime and at
     * most 10000 ms ago, observation has run for at least 1000 ms, and the path contains a
     * keyword, ignoring case. Example: startTime 1000, now 5000, dateTaken 3000 and path
     * .../Screenshot_1.png passes; the same row at now 14000 is 11000 ms old and is rejected.
     */
    private fun isNewScreenshot(data: String?, dateTaken: Long?): Boolean {
        data ?: return false
        dateTaken ?: return false

        // 防止读取旧数据
        if (dateTaken < startTime
            || System.currentTimeMillis() - dateTaken > 10000
            || System.currentTimeMillis() - startTime < 1000
        ) {
            AnalyticsTracker.e(TAG) { " ${System.currentTimeMillis() - dateTaken}" }
            return false
        }

        // Matches substrings without regard to case, so a Screenshots folder or a Screenshot_ file
        // prefix both match.
        keywords.forEach {
            if (data.contains(it, true)) {
                return true
            }
        }

        return false
    }


    /**
     * 获取媒体文件数据
     * @param contentUri 媒体文件Uri
     * @return Pair<String?, Long> first:data,second:dateTaken
     */
    private fun queryLatestMedia(contentUri: Uri): Pair<String?, Long>? {
        AnalyticsTracker.e(TAG) { "getUriData:$contentUri" }
        var cursor: Cursor? = null
        try {
            // From API 30, the limit and sort order go in as query-argument bundle keys; older
            // versions add LIMIT to the sort-order string. Both fetch only the most recently added
            // row, and a null cursor returns null at once.
            cursor = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                AppHolder.instance.context.contentResolver?.query(
                    contentUri, mediaColumns,
                    bundleOf(
                        ContentResolver.QUERY_ARG_SQL_LIMIT to "1",
                        ContentResolver.QUERY_ARG_SQL_SORT_ORDER to "${MediaStore.Images.ImageColumns.DATE_ADDED} desc"
                    ), null
                )
            } else {
                AppHolder.instance.context.contentResolver?.query(
                    contentUri, mediaColumns, null, null,
                    "${MediaStore.Images.ImageColumns.DATE_ADDED} desc limit 1"
                )
            }) ?: return null

            // Reads only the first row. An empty cursor falls through to the final return null.
            if (cursor.moveToFirst()) {
                val dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                val dataTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
                return Pair(cursor.getString(dataIndex), cursor.getLong(dataTakenIndex))
            }
        } catch (e: Exception) {
            // Any query or read failure is printed and ends in null rather than being thrown to
            // the observer.
            e.printStackTrace()
        } finally {
            // Runs on every path, including the early return inside try, so the cursor is always
            // released.
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }

        return null
    }

    // 图片变更回调，如果有截屏，返回截屏结果数据
    private fun handleContentChanged(contentUri: Uri) {
        AnalyticsTracker.e(TAG) { "handle content changed:$contentUri" }
        queryLatestMedia(contentUri)?.let { media ->
            handleMediaRow(media.first, media.second)
        }
    }

    private fun handleMediaRow(data: String?, dateTaken: Long?) {
        AnalyticsTracker.e(TAG) { " handleMediaRowData data:$data" }
        // Requires a new screenshot and an unseen path. The explicit null check lets data be used
        // as non-null below. The path is recorded before the listener is called, so repeated
        // notifications for the same file report it only once.
        if (isNewScreenshot(data, dateTaken)
            && !handledPaths.contains(data) && data != null) {
            handledPaths.add(data)
            listener?.handleUri(data)
            AnalyticsTracker.e(TAG) { " handleMediaRowData callback data:$data" }
        }
    }

    private fun handleChangeWithoutPermission(contentUri: Uri) {
        AnalyticsTracker.e(TAG) { "handle content changed without permission uri:$contentUri" }
        // permanentlyDenied is never cleared in this class, so after a permanent denial every
        // later change is ignored.
        if (permanentlyDenied) {
            // 权限已被永久拒绝，不再申请
            return
        }

        // A change within 5000 ms of the last request does nothing, so a burst of media
        // notifications gives one prompt.
        if (System.currentTimeMillis() - lastPermissionRequestTime > 5000) {
            lastPermissionRequestTime = System.currentTimeMillis()
            // API 33 and later ask for READ_MEDIA_IMAGES alone. Older versions ask for read and
            // write external storage, which is why the callbacks below expect result arrays of
            // size one and two.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionRequester?.requestPermissionsAsync(
                    permissionHost,
                    arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES),
                    true,
                    object : PermissionResultListener {
                        // Counts as permanently denied only when the single result is -2, and as
                        // granted only when it equals PERMISSION_GRANTED. Any other outcome sets
                        // no flag, so a change more than 5 s later asks again.
                        override fun onResult(permissions: Array<String>, grantResults: IntArray) {
                            // -2 表示权限被永久拒绝
                            if (grantResults.size == 1 && grantResults.all { it == -2 }) {
                                AnalyticsTracker.e(TAG) { "handle content changed permission permanently refused" }
                                permanentlyDenied = true
                            } else if (grantResults.size == 1 && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                                hasMediaPermission = true
                                AnalyticsTracker.e(TAG) { "handle content changed permission granted:$contentUri" }
                                // Queries the changed collection again and passes the current time
                                // as dateTaken, so the age check measures from the grant rather
                                // than from the row's own date. The startTime and keyword checks
                                // still apply.
                                queryLatestMedia(contentUri)?.let { media ->
                                    handleMediaRow(media.first, System.currentTimeMillis())
                                }
                            }
                        }
                    }
                )
            } else {
                permissionRequester?.requestPermissionsAsync(
                    permissionHost,
                    arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    true,
                    object : PermissionResultListener {
                        // Same rules as the single-permission branch, but both the read and the
                        // write result must match.
                        override fun onResult(permissions: Array<String>, grantResults: IntArray) {
                            // -2 表示权限被永久拒绝
                            if (grantResults.size == 2 && grantResults.all { it == -2 }) {
                                AnalyticsTracker.e(TAG) { "handle content changed permission permanently refused" }
                                permanentlyDenied = true
                            } else if (grantResults.size == 2 && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                                hasMediaPermission = true
                                AnalyticsTracker.e(TAG) { "handle content changed permission granted:$contentUri" }
                                queryLatestMedia(contentUri)?.let { media ->
                                    handleMediaRow(media.first, System.currentTimeMillis())
                                }
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * One observer per collection URI. Each notification goes to a query when permission is held,
     * and otherwise to the throttled permission request.
     */
    inner class MediaObserver(private val contentUri: Uri, handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            if (hasMediaPermission) {
                handleContentChanged(contentUri)
            } else {
                handleChangeWithoutPermission(contentUri)
            }
        }
    }

    /**
     * Makes the fragment the listener, permission requester and host, and records whether read
     * permission is already granted. It then builds both observers, registers them in the onResume
     * callback and unregisters them in onPause.
     */
    override fun BaseScreenFragment.registerScreenshotDelegate() {
        listener = this
        permissionRequester = this
        permissionHost = this

        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            android.Manifest.permission.READ_MEDIA_IMAGES
        } else {
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        }
        // Only the read permission for the running API level decides the starting state.
        hasMediaPermission = checkPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED

        AnalyticsTracker.e(TAG) { "register screenShot: fragmentTag:$tag permission:$hasMediaPermission" }

        val mainLooper = Looper.getMainLooper()
        // A main-looper handler makes observer callbacks, and the state they change, run on the
        // main thread.
        handler = Handler(mainLooper)
        handler?.let {
            internalObserver = MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, it)
            externalObserver = MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it)
        }

        onResume {
            AnalyticsTracker.e(TAG) { " start observe screenshot" }
            // Resetting startTime on each resume rejects rows taken while paused, and also ignores
            // changes in the first second after resume.
            startTime = System.currentTimeMillis()
            internalObserver?.let {
                AppHolder.instance.context.contentResolver.registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    // Android 10 及以上同时监听子路径的变化
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q,
                    it
                )
            }
            externalObserver?.let {
                AppHolder.instance.context.contentResolver.registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    // Android 10 及以上同时监听子路径的变化
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q,
                    it
                )
            }
        }

        onPause {
            AnalyticsTracker.e(TAG) { " stop observe screenshot" }
            startTime = 0L
            // Unregistering here stops notifications while paused. The same observer objects are
            // registered again on the next resume.
            internalObserver?.let {
                AppHolder.instance.context.contentResolver.unregisterContentObserver(it)
            }
            externalObserver?.let {
                AppHolder.instance.context.contentResolver.unregisterContentObserver(it)
            }
        }
    }
}

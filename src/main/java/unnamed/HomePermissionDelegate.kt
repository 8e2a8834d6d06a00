package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.tencent.mmkv.MMKV

/**
 * The home page's prompts: the daily teenager-mode guide when it is due ([UserService.checkPrivacy]),
 * then, on Android 13 and later, a one-time request (remembered in MMKV) for
 * the notification permission, so that chat replies can be shown as notifications. Nothing is
 * asked when the permission is already granted or was asked before.
 */
class HomePermissionDelegate : HomeListener.PermissionHandler {

    @Suppress("DEPRECATION")
    override fun registerPermission(fragment: HomeFragment) {
        // The daily teenager-mode guide (shown when due, at most once a day).
        ServiceLocator.getFirst(UserService::class.java).checkPrivacy(fragment.childFragmentManager)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val context = fragment.context ?: return
        val permission = Manifest.permission.POST_NOTIFICATIONS
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) return
        val store = MMKV.defaultMMKV()
        if (store.decodeBool(ASKED_KEY, false)) return
        store.encode(ASKED_KEY, true)
        fragment.requestPermissions(arrayOf(permission), REQUEST_CODE)
    }

    private companion object {
        const val ASKED_KEY = "HOME_NOTIFICATION_PERMISSION_ASKED"
        const val REQUEST_CODE = 0x4d1
    }
}

// Stand-in for the Umeng common SDK's utilities (com.umeng.commonsdk.utils.UMUtils), which are not
// served. Only the member the app calls: whether the current process is the app's main process
// (its name equals the package name).
package com.umeng.commonsdk.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object UMUtils {

    /**
     * True when this process's name is the application's package name, i.e. not a ":suffix"
     * process. If the name can't be found, the process counts as the main one.
     */
    @JvmStatic
    fun isMainProgress(context: Context): Boolean {
        val name = processName(context) ?: return true
        return name == context.packageName
    }

    private fun processName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()?.let { if (it.isNotEmpty()) return it }
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        val pid = Process.myPid()
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}

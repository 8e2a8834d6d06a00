/*
 * Gives the app's activities shared behaviour, switched by open properties that subclasses
 * override. onCreate plays the optional slide-in, locks a translucent window to portrait, applies
 * transparent mode and registers with the event bus as the flags say. onDestroy unregisters
 * whenever registered. Permission calls and results all go to one PermissionDelegate.
 */
package com.garsaren.glow.common.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garsaren.glow.common.util.R
import unnamed.EventBusRegistry
import unnamed.PermissionDelegate
import unnamed.PermissionRequestHost
import unnamed.PermissionRequester
import unnamed.PermissionResultListener
import unnamed.isWindowTranslucent
import unnamed.setupTransparentMode

abstract class BaseActivity : AppCompatActivity(), PermissionRequestHost, PermissionRequester {

    open val pageName: String = ""

    open val isTranslucent = false

    open val eventBusEnabled = false

    open val isSlideAnimationEnabled: Boolean = false

    @SuppressLint("SourceLockedOrientationActivity")
    fun Activity.fixOrientationWhenTranslucentWindow() {
        if (isWindowTranslucent()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun finish() {
        super.finish()

        // Applied after super.finish() so it replaces the default close animation, and only above
        // API 27, like the enter slide.
        if (isSlideAnimationEnabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            overridePendingTransition(R.anim.common_none, R.anim.common_slide_exit_right)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the enter slide replaces the default open animation; API 27
        // and below keep the default.
        if (isSlideAnimationEnabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            overridePendingTransition(R.anim.common_slide_enter_right, R.anim.common_none)
        }
        super.onCreate(savedInstanceState)
        fixOrientationWhenTranslucentWindow()
        if (isTranslucent) {
            setupTransparentMode()
        }

        // The isRegistered guard stops this instance from being registered a second time.
        if (eventBusEnabled && !EventBusRegistry.instance().isRegistered(this)) {
            EventBusRegistry.instance().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs regardless of eventBusEnabled, so a registration made by any path is released.
        if (EventBusRegistry.instance().isRegistered(this)) {
            EventBusRegistry.instance().unregister(this)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Routes the framework's permission callback into the delegate, so results of requests
        // made through it arrive there.
        onPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // On API 26 a request can throw IllegalStateException, as with a translucent window from
        // fixOrientationWhenTranslucentWindow. There the request is silently dropped; other
        // versions let the exception propagate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                super.setRequestedOrientation(requestedOrientation)
            } catch (e: IllegalStateException) {
                // ignored on Android 8.0
            }
        } else {
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    /* ------ permission handler ------- */

    private val permissionDelegate = PermissionDelegate()

    override fun requestPermissionsAsync(
        requestContext: PermissionRequester,
        permissions: Array<String>,
        needShowDescriptionDialog: Boolean,
        resultListenerAsync: PermissionResultListener
    ) = permissionDelegate.requestPermissionsAsync(
        requestContext, permissions, needShowDescriptionDialog, resultListenerAsync
    )

    override fun checkPermission(context: Context, permission: String): Int =
        permissionDelegate.checkPermission(context, permission)

    override fun onPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        activity: Activity
    ) {
        permissionDelegate.onPermissionsResult(requestCode, permissions, grantResults, activity)
    }

    override fun getContext2(): Context =
        this

    override fun requestPermission(
        requestContext: PermissionRequester,
        permission: String,
        needShowDescriptionDialog: Boolean,
        rejectedRunnable: ((Boolean) -> Unit)?,
        grantedRunnable: () -> Unit
    ) {
        permissionDelegate.requestPermission(
            requestContext, permission, needShowDescriptionDialog, rejectedRunnable, grantedRunnable
        )
    }
}

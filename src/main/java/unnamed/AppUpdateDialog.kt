/*
 * Non-cancelable update dialog driven by a UserInfo2 that bindResponse must set before the dialog
 * starts. onStart dismisses at once without a url, installs a finished file for the same url,
 * resumes observing a running download, or shows the update button. Starting a download registers
 * the dialog as a forever observer of the shared download state, and dismissing unregisters it. In
 * a forced update, cancel becomes exit and kills the process.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.garsaren.glow.business.setting.impl.R
import com.garsaren.glow.business.setting.impl.databinding.SettingUpdateAppDialogBinding
import com.garsaren.glow.common.util.AppFrontBackHelper

internal class AppUpdateDialog(
  context: Context
): Dialog(context, R.style.CommonDialog), Observer<ApkDownloadState> {

  private val TAG = "AppUpdate"

  private val binding = SettingUpdateAppDialogBinding.inflate(LayoutInflater.from(context))

  private var response: UserInfo2? = null

  init {
    setContentView(binding.root)
    window?.apply {
      decorView.setPadding(0, 0, 0, 0)
      setLayout(280f.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // Neither back press nor an outside tap closes it, so the user must pick a button.
    val outside = false
    setCancelable(outside)
    setCanceledOnTouchOutside(outside)

    binding.settingUpdateOkTv.setOnClickListener {
      startDownload()
    }

    binding.settingUpdateCancelTv.setOnClickListener { exitApp() }

    // observeForever has no lifecycle, so without this the shared state would keep updating the
    // dismissed dialog and keep it reachable.
    setOnDismissListener { SettingRepository.downloadState.removeObserver(this) }
  }

  private fun dismissSafely() {
    runSafely { dismiss() }
  }

  private fun exitApp() {
    if (response?.forceUpdate == true) {
      AppFrontBackHelper.getResumedActivity()?.finishAffinity()
      // Forced update refused: finish the resumed activity's task and kill the process so the
      // outdated app cannot keep running.
      Process.killProcess(Process.myPid())
    } else {
      dismissSafely()
    }
  }

  private fun startDownload() {
    // The !! holds because onStart already dismissed the dialog when the url was null or empty.
    SettingRepository.downloadApk(response?.url!!)
    observeTask()
  }

  private fun showDownloadingState(binding: SettingUpdateAppDialogBinding) {
    binding.settingUpdateOkTv.visibility = View.GONE
    binding.settingUpdatePb.visibility = View.VISIBLE
    binding.settingUpdateCancelTv.apply {
      // Only a non-forced update relabels cancel as background update; a forced one keeps the exit
      // text.
      if (response?.forceUpdate == false) {
        text = ContextUtils.getString(R.string.background_update)
      }
      setTextColor(ContextUtils.getColor(R.color.c1))
      textSize = 16f
      setTypeface(typeface, Typeface.BOLD)
      setPadding(0, 2.dp(), 0, 20.dp())
    }
  }

  private fun observeTask() {
    showDownloadingState(binding)
    SettingRepository.downloadState.observeForever(this)
  }

  private fun updateProgress(binding: SettingUpdateAppDialogBinding, progress: Int) {
    // Clamps out-of-range values, e.g. 130 shows 100% and -5 shows 0%.
    val percent = progress.coerceIn(0, 100)
    binding.settingUpdatePb.progress = percent
    binding.settingUpdateTitleTv.text = "${ContextUtils.getString(R.string.updating)}$percent%"
  }

  override fun onChanged(task: ApkDownloadState) {
    AnalyticsTracker.e(TAG) { "updateTask:$task" }
    updateProgress(binding, task.progress)
    // Install only when the file is really on disk; if installing does not happen, open the
    // download url instead.
    if (task.isFinished && task.file?.exists() == true) {
      task.file!!.installWhenReady { installed ->
        if (!installed)  context.openUrl(task.url)
      }
      dismissSafely()
    } else if (task.isError) {
      toastResource(R.string.error_title)
      dismissSafely()
    }
  }

  fun bindResponse(resp: UserInfo2) {
    response = resp
    binding.settingUpdateTitleTv.setText(when (resp.forceUpdate) {
      true -> R.string.app_version_too_low
      else -> R.string.new_version_tips
    })
    // Forced updates always show the cannot-use text; otherwise the description, falling back to
    // that same text when null.
    binding.settingUpdateDescTv.text = when (resp.forceUpdate) {
      true -> ContextUtils.getString(R.string.app_version_too_low_cannot_use)
      else -> resp.description ?: ContextUtils.getString(R.string.app_version_too_low_cannot_use)
    }
    binding.settingUpdateOkTv.setText(R.string.update_now)
    binding.settingUpdateCancelTv.setText(when (resp.forceUpdate) {
      true -> R.string.exit
      else -> R.string.update_later
    })
  }

  public override fun onStart() {
    super.onStart()
    if (response?.url.isNullOrEmpty()) {
      dismiss()
      return
    }
    val state = SettingRepository.downloadState
    // Same url and not failed means this update is downloading or done; a different url or an
    // error falls to the else branch and offers a fresh start.
    if (state.value?.url == response?.url && state.value?.isError != true) {
      if (state.value!!.isFinished && state.value!!.file?.exists() == true) {
        state.value!!.file!!.installWhenReady { installed ->
          if (!installed) state.value?.url?.let { context.openUrl(it) }
        }
      } else {
        observeTask()
      }
    } else {
      binding.settingUpdateOkTv.visibility = View.VISIBLE
      binding.settingUpdatePb.visibility = View.GONE
    }
  }
}

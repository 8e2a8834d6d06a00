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
import com.garsaren.glow.common.util.AppFrontBackHelper

internal class AppUpdateDialog(
  context: Context
): Dialog(context, R.style.CommonDialog), Observer<DownloadTask> {

  private val TAG = "AppUpdate"

  private val binding = SettingUpdateAppDialogBinding.inflate(LayoutInflater.from(context))

  private var response: UserInfo2? = null

  init {
    setContentView(binding.root)
    window?.apply {
      decorView.setPadding(0, 0, 0, 0)
      setLayout(280f.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    val outside = false
    setCancelable(outside)
    setCanceledOnTouchOutside(outside)

    binding.settingUpdateOkTv.setOnClickListener {
      startDownload()
    }

    binding.settingUpdateCancelTv.setOnClickListener { exitApp() }

    setOnDismissListener { SettingRepository.deleteState.removeObserver(this) }
  }

  private fun dismissSafely() {
    runSafely { dismiss() }
  }

  private fun exitApp() {
    if (response?.forceUpdate == true) {
      AppFrontBackHelper.instance.resumedActivity?.finishAffinity()
      Process.killProcess(Process.myPid())
    } else {
      dismissSafely()
    }
  }

  private fun startDownload() {
    observeTask()
    SettingRepository.downloadApk(response?.url!!)
  }

  private fun showDownloadingState(binding: SettingUpdateAppDialogBinding) {
    binding.settingUpdateOkTv.visibility = View.GONE
    binding.settingUpdatePb.visibility = View.VISIBLE
    binding.settingUpdateCancelTv.apply {
      if (response?.forceUpdate == false) {
        text = R.string.background_update.toResString()
      }
      setTextColor(R.color.c1.toResColor())
      textSize = 16f
      setTypeface(typeface, Typeface.BOLD)
      setPadding(0, 2.dpInt, 0, 20.dpInt)
    }
  }

  private fun observeTask() {
    showDownloadingState(binding)
    SettingRepository.deleteState.observeForever(this)
  }

  private fun updateProgress(binding: SettingUpdateAppDialogBinding, progress: Int) {
    val percent = progress.coerceIn(0, 100)
    binding.settingUpdatePb.progress = percent
    binding.settingUpdateTitleTv.text = "${R.string.updating.toResString()}$percent%"
  }

  override fun onChanged(task: DownloadTask) {
    AnalyticsTracker.e(TAG) { "updateTask:$task" }
    updateProgress(binding, task.progress)
    if (task.isCompleted && task.file?.exists() == true) {
      task.file!!.installApk { installed ->
        if (!installed)  openUrl(context, task.url)
      }
      dismissSafely()
    } else if (task.isFailed) {
      R.string.error_title.showToast()
      dismissSafely()
    }
  }

  fun bindResponse(resp: UserInfo2) {
    response = resp
    binding.settingUpdateTitleTv.setText(when (resp.forceUpdate) {
      true -> R.string.app_version_too_low
      else -> R.string.new_version_tips
    })
    binding.settingUpdateDescTv.text = when (resp.forceUpdate) {
      true -> R.string.app_version_too_low_cannot_use.toResString()
      else -> resp.description ?: R.string.app_version_too_low_cannot_use.toResString()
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
    val state = SettingRepository.deleteState
    if (state.value?.url == response?.url) {
      if (state.value!!.isCompleted && state.value!!.file?.exists() == true) {
        state.value!!.file!!.installApk { installed ->
          if (!installed) state.value?.url?.let { openUrl(context, it) }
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

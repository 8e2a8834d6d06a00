package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.garsaren.glow.business.setting.impl.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 青少年模式关闭入口弹窗
 */
class TeenagerCloseDialog(context: Context) : Dialog(context, R.style.CommonDialog) {

    /**
     * The dialog subscribes as soon as it is built; it unsubscribes when dismissed, or when
     * showWhenPermitted finds the account not permitted.
     */
    init {
        EventBusRegistry.getDefault().register(this)
        AnalyticsTracker.e("Teen") { "Teenager close dialog open" }
    }

    private val binding = CloseDialogBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setLayout(DensityUtils.dpToPxRounded(280f), ViewGroup.LayoutParams.WRAP_CONTENT)
        // With TOP gravity, this pushes the dialog down by 30% of the screen height.
        window?.attributes?.verticalMargin = 0.3f
        window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        // Back press and outside taps cannot close it; only a close event below dismisses it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding.closeButton.setOnClickListener(CloseButtonClickListener(context))

        setOnDismissListener {
            EventBusRegistry.getDefault().unregister(this)
        }
    }

    fun showWhenPermitted() {
        MainThreadRunner.runSafely {
            // If the account is not permitted, the dialog is not shown and stops listening for events.
            if (AccountManager.isLoggedIn()) show() else EventBusRegistry.getDefault().unregister(this@TeenagerCloseDialog)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeenagerEvent(event: TeenagerEvent) {
        // Events with open set to true are ignored.
        if (!event.open) {
            MainThreadRunner.runSafely {
                dismiss()
            }
        }
    }
}

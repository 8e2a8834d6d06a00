/*
 * Shows a bottom sheet that asks the user to confirm logging off, with body text built from five
 * string resources and a small dot before each line. Confirm sends an analytics event, then calls
 * AccountManager.logoff and dismisses the sheet in its callback. Cancel dismisses the sheet at
 * once. Launcher.show adds a new instance under a fixed tag.
 */
package com.garsaren.glow.business.setting.impl.ui.dialog

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.setting.impl.R
import com.garsaren.glow.business.setting.impl.databinding.SettingLogoffDialogBinding
import unnamed.AccountManager
import unnamed.AnalyticsEvent
import unnamed.CommonBottomSheetDialogFragment
import unnamed.dpToPxRounded
import unnamed.getColor
import unnamed.getString
import kotlin.math.min

internal class LogoffDialogFragment : CommonBottomSheetDialogFragment() {
    override val layoutId = R.layout.setting_logoff_dialog

    override fun bindView(view: View): ViewBinding = SettingLogoffDialogBinding.bind(view)

    /**
     * This cast holds only because bindView returns a SettingLogoffDialogBinding.
     */
    override val binding: SettingLogoffDialogBinding
        get() = super.binding as SettingLogoffDialogBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.confirmButton.setOnClickListener {
            handleConfirm(true)
        }
        binding.cancelButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The five parts are joined as they are, so lines break only where the strings themselves
        // contain newlines.
        val style = SpannableStringBuilder(
            getString(R.string.setting_logoff_dialog_content1)
                    + getString(R.string.setting_logoff_dialog_content2)
                    + getString(R.string.setting_logoff_dialog_content3)
                    + getString(R.string.setting_logoff_dialog_content4)
                    + getString(R.string.setting_logoff_dialog_content5)
        )
        // Offset in style where the current line starts; each step adds the line's length plus one
        // for its newline.
        var length = 0
        // 每一行加一个圆点
        style.split("\n").forEachIndexed { _, line ->
            style.setSpan(
                CustomBulletSpan(8f.dpToPxRounded(), getColor(R.color.c1)),
                length,
                min(line.length + length + 1, style.length),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // For "ab\ncd" the first span covers 0 to 3 and the second 3 to min(6, 5) = 5; the min
            // keeps the last line's span, which has no newline after it, inside the text.
            length += line.length + 1
        }
        binding.settingLogoffDialogSubTitleTv1.text = style
    }

    private fun handleConfirm(ok: Boolean) {
        AnalyticsEvent(
            "setting_cancel_confirm_click",
            mapOf(
                "type" to "element_click",
                "event_page" to "setting_page",
            )
        ).send()
        // Dismissal waits for the logoff callback, so the sheet stays up until AccountManager
        // invokes it.
        AccountManager.logoff {
            dismissAllowingStateLoss()
        }
    }

    companion object Launcher {
        private const val TAG = "LogoffDialogFragment"

        fun show(fragmentManager: FragmentManager) {
            LogoffDialogFragment().show(fragmentManager, TAG)
        }
    }

    class CustomBulletSpan(gapWidth: Int, color: Int) : BulletSpan(gapWidth, color) {
        override fun getBulletRadius() = 2.5f.dpToPxRounded()
    }
}

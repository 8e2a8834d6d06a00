package unnamed

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.business.setting.impl.R

/**
 * Applies the stored theme choice (SettingRepository.appTheme) to the whole app: a stored
 * AppCompatDelegate mode is used as it is, and 0 (no choice) follows the system. Running
 * activities are recreated by AppCompat when the mode changes.
 */
fun NightModeHelper.Companion.applyNightMode() {
    val theme = SettingRepository.appTheme2
    AppCompatDelegate.setDefaultNightMode(
        if (theme == 0) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM else theme
    )
}

/**
 * Asks the user to confirm leaving the follow-the-system theme. [onResult] gets true for the
 * confirm button and false for cancel.
 */
fun NightModeHelper.Companion.showNightModeConfirm(
    fragmentManager: FragmentManager,
    onResult: (confirmed: Boolean) -> Unit
) {
    CommonInfoDoubleButtonDialogFragment.show(
        fragmentManager,
        title = ContextUtils.getString(R.string.night_mode_switch),
        subTitle = ContextUtils.getString(R.string.switch_night_mode_close_follow_system),
        left = ContextUtils.getString(R.string.cancel),
        right = ContextUtils.getString(R.string.ok)
    ) { isLeft -> onResult(!isLeft) }
}

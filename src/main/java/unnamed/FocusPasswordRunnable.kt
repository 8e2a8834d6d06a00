/*
 * Pops up the soft keyboard on the password field, but only when the fragment passes isSafeForUI,
 * so a delayed post that fires after teardown does nothing.
 */
package unnamed

import com.garsaren.glow.business.setting.impl.databinding.SettingTeenagerClosePasswordFragmentBinding
import com.garsaren.glow.common.util.isSafeForUI

class FocusPasswordRunnable(private val binding: SettingTeenagerClosePasswordFragmentBinding, private val fragment: TeenagerCloseFragment) : Runnable {
    override fun run() {
                                                        if (fragment.isSafeForUI()) {
            binding.teenagerPwdEdt.showSoftInput()
        }
    }
}

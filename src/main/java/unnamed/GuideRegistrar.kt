/*
 * Registers a page guide that, on each resume, may show the notification guide dialog, using
 * configuration read lazily once from the user service's app settings.
 */
package unnamed

import com.garsaren.glow.common.util.onResumeTo

class GuideRegistrar : GuideCenter.GuideProvider {
  private val guideConfigLazy: Lazy<GuideConfig> = lazy { ServiceLocator.getFirst(UserService::class.java).getAppSetting().guideConfigs.getNotificationGuide() }

  private val guideConfig
    get() = guideConfigLazy.value

  override fun PageActionRegistry.registerGuide() {
    // Skip registering the guide entirely when a dialog was already shown or the guide is
    // disabled.
    if (PushNotifier.hasShowDialog || !guideConfig.enabled)
      return
    onResumeTo {
      // Checked again on resume because a dialog may appear after registration.
      if (PushNotifier.hasShowDialog) return@onResumeTo
      // Duration must strictly exceed the threshold: threshold 30 and duration 30 skips.
      if (ServiceLocator.getFirst(MemoryRouter::class.java).getDuration() <= guideConfig.threshold) return@onResumeTo
      PushNotifier.showNotificationGuide(context ?: return@onResumeTo, childFragmentManager)
    }
  }
}

package unnamed

import com.garsaren.glow.app.MainSplashActivity

@ContributesBinding(ActivityNameProvider::class)
class ActivitySplashNameProvider : ActivityNameProvider {
    /**
     * Reports the fully qualified JVM class name of the splash activity.
     */
    override fun activityClassName() = MainSplashActivity::class.java.name
}

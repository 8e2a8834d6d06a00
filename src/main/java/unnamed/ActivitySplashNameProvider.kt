/*
 * Reports MainSplashActivity's JVM class name through the ActivityNameProvider contract, tagged
 * with ServiceImpl.
 */
package unnamed

import com.garsaren.glow.app.MainSplashActivity

@ServiceImpl(ActivityNameProvider::class)
class ActivitySplashNameProvider : ActivityNameProvider {
    override val activityName: String
        get() = MainSplashActivity::class.java.name
}

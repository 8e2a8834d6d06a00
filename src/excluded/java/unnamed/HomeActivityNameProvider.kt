package unnamed

import com.garsaren.glow.business.home.impl.ui.HomeActivity

@mf2(TargetClassNameProvider::class)
class HomeActivityNameProvider : TargetClassNameProvider {
    override fun getTargetClassName(): String {
        // Returns the fully qualified JVM class name of HomeActivity.
        return HomeActivity::class.java.name
    }
}

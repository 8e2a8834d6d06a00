/*
 * Registered as the HomeActivityNameService implementation, it returns HomeActivity's fully
 * qualified Java class name.
 */
package unnamed

import com.garsaren.glow.business.home.impl.ui.HomeActivity

@ServiceImpl(HomeActivityNameService::class)
class HomeActivityNameProvider : HomeActivityNameService {
    override fun getTargetClassName(): String {
        return HomeActivity::class.java.name
    }
}

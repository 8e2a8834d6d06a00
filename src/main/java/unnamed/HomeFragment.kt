/*
 * Home screen fragment that hands bottom bar, routing, permission and back handling to four
 * separate delegate objects. It implements the HomeListener interfaces only by forwarding each
 * call to the matching delegate. onViewCreated registers the bottom bar, route and permission
 * delegates for every new view. The back delegate needs no registration and is asked through
 * canHandleBack. Both view models are activity-scoped and are set on the binding together with the
 * fragment and the view lifecycle owner.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.home.api.bean.HomeAction
import com.garsaren.glow.business.home.impl.R

/**
 * 首页 Fragment，底部栏、权限、路由与返回键的处理交由对应的处理者完成。
 */
class HomeFragment : BaseScreenFragment(),
    HomeListener.BottomBarHandler, HomeListener.PermissionHandler, HomeListener.RouteHandler, HomeListener.BackHandler {

    /**
     * Activity-scoped, so every fragment of this activity that asks for HomeViewModel gets the
     * same instance.
     */
    override val viewModel by activityViewModels<HomeViewModel>()
    /**
     * Also activity-scoped; it is exposed to the layout as tabVm.
     */
    val tabViewModel by activityViewModels<LoadingViewModel>()

    override val layoutId: Int = R.layout.home_fragment
    override val isStatusBarEnabled: Boolean = true

    /**
     * 底部栏处理者
     */
    private val bottomBarDelegate = HomeTabController()

    /**
     * 权限处理者
     */
    private val permissionDelegate = HomePermissionDelegate()

    /**
     * 路由处理者
     */
    private val routeDelegate = RouteDelegate()

    /**
     * 返回键处理者
     */
    private val backDelegate = BackDelegate()

    /**
     * The cast holds because bindView returns a HomeFragmentBinding.
     */
    override val viewBinding: HomeFragmentBinding
        get() = super.viewBinding as HomeFragmentBinding

    override fun bindView(view: View): ViewBinding =
        HomeFragmentBinding.bind(view).apply {
            fragment = this@HomeFragment
            vm = viewModel
            tabVm = tabViewModel
            // The view lifecycle owner is used rather than the fragment, so layout observers stop
            // when the view goes, even if the fragment lives on.
            lifecycleOwner = viewLifecycleOwner
        }

    override fun onDiscoveryClicked(view: View) {
        bottomBarDelegate.onDiscoveryClicked(view)
    }

    override fun registerBottomBar(fragment: HomeFragment) {
        bottomBarDelegate.registerBottomBar(fragment)
    }

    override fun registerRoute(fragment: HomeFragment) {
        routeDelegate.registerRoute(fragment)
    }

    override fun registerPermission(fragment: HomeFragment) {
        permissionDelegate.registerPermission(fragment)
    }

    override fun onBack(fragment: HomeFragment): Boolean {
        return backDelegate.onBack(fragment)
    }

    /**
     * First intents and new intents both go to routeDelegate, through separate methods.
     */
    override fun handleIntent(intent: Intent) {
        routeDelegate.handleIntent(intent)
    }

    override fun handleNewIntent(intent: Intent) {
        routeDelegate.handleNewIntent(intent)
    }

    override fun selectTab(fragment: HomeFragment, tab: Tab) {
        bottomBarDelegate.selectTab(fragment, tab)
    }

    override fun dispatchHomeAction(fragment: HomeFragment, action: HomeAction) {
        bottomBarDelegate.dispatchHomeAction(fragment, action)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super on every new view, in this order: bottom bar, then route, then
        // permission.
        registerBottomBar(this)
        registerRoute(this)
        registerPermission(this)
    }

    override fun onConversationClicked() {
        bottomBarDelegate.onConversationClicked()
    }

    override fun onMineClicked() {
        bottomBarDelegate.onMineClicked()
    }

    override fun onCreateNpcClicked() {
        bottomBarDelegate.onCreateNpcClicked()
    }

    /**
     * The result is whatever backDelegate.onBack decides for this fragment.
     */
    override fun canHandleBack(): Boolean {
        return onBack(this)
    }
}

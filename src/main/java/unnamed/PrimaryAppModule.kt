package unnamed

import android.app.Application
import com.garsaren.glow.common.util.AppFrontBackHelper

/**
 * The first [AppModule]: starts tracking the app's activities ([AppFrontBackHelper]: resumed
 * activity, foreground/background) and sets up the HTTP layer ([ApiClient], and through it
 * [NetworkController]) that the later modules (account, remote settings) use. The base URL is
 * the [NetworkConfig] setting (`glow.base_url` / `GLOW_BASE_URL`).
 */
@ServiceImpl(AppModule::class)
class PrimaryAppModule : AppModule {

    /** Ready before any module's init, so a module may send requests from its own init. */
    override fun preInit(application: Application) {
        AppFrontBackHelper.registerLifecycleCallbacks(application)
        ApiClient.init(NetworkConfig())
    }

    /**
     * Fetches the remote network rules (GET /app/network_config) into [NetworkController] once
     * the user has agreed to the privacy policy; no request is sent before that.
     */
    override fun init(application: Application) {
        PrivacyController.runWhenGranted {
            ApiClient.applyConfig()
        }
    }
}

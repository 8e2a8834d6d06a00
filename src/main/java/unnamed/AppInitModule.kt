package unnamed

import android.app.Application

@ServiceImpl(AppModule::class)
class AppInitModule : AppModule {

    override fun init(application: Application) {
        // Hooked into app module init, so the listener is registered with the Application rather
        // than per screen.
        UserRepository.registerLogoutListener()
        // The ad SDK reads the OAID, so the splash ads start once privacy is granted.
        PrivacyController.runWhenGranted { SplashAdManager.init(application) }
    }

}

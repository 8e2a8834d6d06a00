package unnamed

import android.app.Application

class AppInitializer : AppModule {
    override fun initialize(application: Application) {
        // Starts SheetLauncher with a config built from the application.
        SheetLauncher.start(SheetConfig.create(application), SheetHandler())
    }
}

package unnamed

import android.app.Application
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The app's start: runs every [AppModule] that [ServiceLocator] holds, in the table's order.
 * GlowApplication calls [init] from onCreate; the splash calls [start], which starts the modules
 * only if no Application did.
 */
class AppInitializer : AppModule {
    override fun init(application: Application) {
        launch(application)
    }

    companion object {
        private const val TAG = "AppInitializer"
        private val launched = AtomicBoolean(false)

        /**
         * Starts the modules with the registered application ([AppHolder]) unless they have been
         * started already in this process.
         */
        @JvmStatic
        fun start() {
            launch(AppHolder.instance.application)
        }

        /**
         * Runs once per process: [AppModule.preInit] of every enabled module, then
         * [AppModule.init] of each, in the order of ServiceLocator's AppModule table (disabled
         * modules are skipped by the lookup).
         */
        private fun launch(application: Application) {
            if (!launched.compareAndSet(false, true)) return
            val modules = ServiceLocator.instancesOf(AppModule::class.java).asSequence().toList()
            Logger2.info(TAG) { "start modules ${modules.map { it.javaClass.simpleName }}" }
            modules.forEach { it.preInit(application) }
            modules.forEach { it.init(application) }
        }
    }
}

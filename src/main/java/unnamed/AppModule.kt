package unnamed

import android.app.Application

/**
 * One part of the app's start. [AppInitializer] runs every AppModule that [ServiceLocator] holds,
 * in the table's order, from Application.onCreate: first [preInit] of every enabled module, then
 * [init] of every enabled module. Work that needs the user's privacy consent is put off inside
 * [init] with [PrivacyController.runWhenGranted], so it runs once consent is given.
 */
interface AppModule : Skippable {

    /** Whether the module runs at all; a disabled module is passed over by the lookup and the launcher. */
    fun isEnabled(): Boolean = true

    /** Runs before any module's [init], for set-up that other modules' init relies on; nothing by default. */
    fun preInit(application: Application) {}

    /** Starts the module; called once per process, on the main thread. */
    fun init(application: Application)

    /** A disabled module is passed over by [ServiceLocator]'s iteration. */
    override fun shouldSkip(): Boolean = !isEnabled()
}

package unnamed

/**
 * Names the splash activity, so code outside the app module can tell when the splash is on top
 * (e.g. to hold back dialogs or launches during it). Looked up through [ServiceLocator];
 * [ActivitySplashNameProvider] is the implementation.
 */
interface ActivityNameProvider {

    /** The fully qualified JVM class name of the splash activity (Activity.javaClass.name). */
    val activityName: String
}

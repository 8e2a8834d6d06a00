package unnamed

/**
 * Names the home activity for code that can't refer to its class. Looked up through
 * [ServiceLocator]; [HomeActivityNameProvider] is the implementation.
 */
interface HomeActivityNameService {

    /** The fully qualified JVM class name of the home activity. */
    fun getTargetClassName(): String
}

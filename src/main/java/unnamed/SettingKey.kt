package unnamed

/**
 * Names the key of a remote setting in the settings JSON (and in the MMKV store of the Ultron
 * implementation). Plain values carry their default here: defaultBoolean or defaultString.
 * A sticky setting keeps the value read first for the whole process; later updates are stored and
 * show on the next launch.
 */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.PROPERTY_GETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class SettingKey(
    val key: String,
    val defaultBoolean: Boolean = false,
    val defaultString: String = "",
    val isSticky: Boolean = false
)

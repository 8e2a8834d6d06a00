package unnamed

/** Told once whether the ad SDK finished its initialisation successfully. */
interface SdkInitCallback {
    fun onSuccess(success: Boolean)
}

package unnamed

/**
 * Hears the result of the device activation ([AccountManager.activate]), once registered with
 * [AccountManager.addStateChangedListener]. Called on the main thread.
 */
interface DeviceIdCallback {
    /**
     * [success] tells whether the server issued a device id; [deviceId] is that id (null on
     * failure) and [uid] the signed-in user's id (null when nobody is signed in).
     */
    fun onDeviceIdResult(success: Boolean, deviceId: Long?, uid: Long?)
}

package unnamed

/**
 * Hands a picture to the crop editor (UgcEditActivity) and takes its result back, for the
 * private-gallery picture screen. [registerEditImage] must run while the screen is being created,
 * before any [editImage].
 */
interface UgcImageEdit {

    /** Registers the editor's result launcher on the screen; the crop it returns goes to the screen's view model. */
    fun PrivateAlbumCreateFragment.registerEditImage()

    /** Downloads [url], copies it to the cache and opens the crop editor on it. */
    fun BaseScreenFragment.editImage(url: String)
}

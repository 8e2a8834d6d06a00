package unnamed

import android.content.Intent

/**
 * A page that lets the user crop an image before using it (the avatar of the NPC creation flow).
 * [ImageEditor] implements it; pages delegate to one instance, so the result reaches the editor
 * that started the crop.
 */
interface TagEditListener {
    /** Opens the crop screen for the image at [url] from this page. */
    fun BaseScreenFragment.editImage(url: String)

    /**
     * Takes an activity result the page received; returns true when it was the result of a crop
     * started by [editImage] (it is then consumed), false to let the page handle it.
     */
    fun handleActivityResult(fragment: BaseScreenFragment, requestCode: Int, resultCode: Int, data: Intent?): Boolean
}

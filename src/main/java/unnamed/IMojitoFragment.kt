package unnamed

import androidx.fragment.app.Fragment

/**
 * One page of the Mojito photo viewer, as seen by the viewer's listeners (e.g. a cover view
 * added on top of the image).
 */
interface IMojitoFragment {
    /** Switches the page from its preview image to the full target image. */
    fun seeTargetImage()

    /** The fragment that hosts this page; null once it is no longer attached. */
    fun hostFragment(): Fragment?
}

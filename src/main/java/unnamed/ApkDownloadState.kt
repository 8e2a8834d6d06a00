package unnamed

import okhttp3.Call
import java.io.File

/**
 * One APK download as the update dialog follows it. Each change is posted as a [copy], so an
 * observer always sees a whole state.
 */
data class ApkDownloadState(
    /** The download URL; one state per URL. */
    val url: String,
    /** True once the whole file is written to [file]. */
    val isFinished: Boolean = false,
    /** True when the download failed; the dialog offers a retry. */
    val isError: Boolean = false,
    /** True when the download was cancelled by the user. */
    val isCanceled: Boolean = false,
    /** Percent done, 0..100. */
    val progress: Int = 0,
    /** The running call, so a new download can cancel it; null when none. */
    val call: Call? = null,
    /** The downloaded APK, set when [isFinished]. */
    val file: File? = null
)

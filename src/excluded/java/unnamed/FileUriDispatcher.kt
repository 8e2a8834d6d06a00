/*
 * Deletes files through the controller that SheetLauncher supplies, taking either Uri objects or
 * strings that are parsed into Uri first. Both entry points do nothing when fileController()
 * returns null. One shared instance holds three nullable callback slots.
 */
package unnamed

import android.net.Uri

class FileUriDispatcher {
    object SingletonHolder {
        val instance = FileUriDispatcher()
    }

    var uriCallback: FileTransferController? = null
    var shareCallback: ShareCallback? = null
    var errorCallback: ErrorCallback? = null

    companion object {

        val defaultInstance: FileUriDispatcher = SingletonHolder.instance

        @JvmStatic
        fun dispatchUris(vararg uris: Uri) {
            // Each uri is deleted in the order it was passed.
            SheetLauncher.instance.fileController()?.apply {
                uris.forEach {
                    delete(it)
                }
            }
        }

        @JvmStatic
        fun dispatchStrings(vararg uris: String) {
            SheetLauncher.instance.fileController()?.apply {
                uris.forEach {
                    delete(Uri.parse(it))
                }
            }
        }
    }
}

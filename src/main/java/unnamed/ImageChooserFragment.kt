/*
 * Lets a screen pick an image through the system chooser and passes the chosen Uri to its view
 * model. configure registers the launcher with a GetImageContract and a callback bound to that
 * fragment. dispose launches it, and does nothing until configure has run.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

class ImageChooserFragment : ConfigCallback {

    private var imagePickerLauncher: ActivityResultLauncher<String>? = null

    /**
     * ContractFactory() calls the object's invoke, so the lazy value is a new GetImageContract.
     */
    private val contract: ContractFactory.GetImageContract by lazy { ContractFactory() }


    override fun BaseScreenFragment.configure() {
        imagePickerLauncher = registerForActivityResult(contract, ImageResultCallback(this))
    }

    // Opens the system picker for any image type.
    override fun dispose() {
        imagePickerLauncher?.launch(
            "image/*"
        )
    }

    object ContractFactory : () -> ContractFactory.GetImageContract {
        override fun invoke(): GetImageContract {
            return GetImageContract()
        }

        class GetImageContract : ActivityResultContract<String, Uri?>() {

            /**
             * Wraps an openable GET_CONTENT request for the given MIME type in a system chooser
             * with no title.
             */
            override fun createIntent(context: Context, type: String): Intent {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = type
                return Intent.createChooser(intent, null)
            }

            /**
             * The result code is not checked, and a missing intent yields null.
             */
            override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
                return intent?.data
            }

        }
    }

    class ImageResultCallback(private val fragment: BaseScreenFragment) : ActivityResultCallback<Uri?> {
        override fun onActivityResult(result: Uri?) {
            onImageChosen(result)
        }

        /**
         * Posts only when the view model implements AvatarViewActions, otherwise the Uri is just
         * logged. A null Uri is posted as is.
         */
        private fun onImageChosen(uri: Uri?) {
            Logger2.e("UgcNpcStep2Fragment") {
                "choose result :" + uri
            }
            (fragment.viewModel as? NpcAvatarContract.AvatarViewActions)?.imageData?.postValue(uri)
        }

    }
}

/*
 * Reports an image's width and height as displayed once its EXIF orientation is applied, taking
 * the raw size from BitmapFactory options that already hold the decoded bounds.
 */
package unnamed

import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface

class BitmapSizeHelper {
    companion object {
        private fun readExifOrientation(sourcePath: String): Int {
            // Any failure to read the EXIF data yields ORIENTATION_UNDEFINED, so the size comes
            // back unswapped.
            return try {
                val exif = ExifInterface(sourcePath)
                return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            } catch (e: Exception) {
                ExifInterface.ORIENTATION_UNDEFINED
            }
        }

        fun getOrientedSize(sourcePath: String, option: BitmapFactory.Options): Array<Int> {
            val rotate = readExifOrientation(sourcePath)
            // EXIF orientations 5 to 8 turn the image by 90 or 270 degrees, so width and height
            // swap. For example, a 4000x3000 source with orientation 6 gives [3000, 4000].
            return if (rotate == 5 || rotate == 6) {
                arrayOf(option.outHeight, option.outWidth)
            } else if (rotate == 7 || rotate == 8) {
                arrayOf(option.outHeight, option.outWidth)
            } else {
                arrayOf(option.outWidth, option.outHeight)
            }
        }
    }
}

/*
 * Renders a string as a QR code bitmap with ZXing. createQrCode fixes UTF-8, level M, zero margin
 * and black on white. encodeQrBitmap encodes the content and paints pixels. trimMatrix crops the
 * encoded matrix to its set modules, so the bitmap can be smaller than the requested size.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.ColorInt
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

object QrCodeGenerator {
    private fun encodeQrBitmap(
        content: String?,
        width: Int,
        height: Int,
        characterSet: String?,
        errorCorrection: String?,
        margin: String?, @ColorInt colorBlack: Int,
        @ColorInt colorWhite: Int
    ): Bitmap? {
        // Null or empty content, negative sizes and any encoding or bitmap exception all return
        // null rather than throwing.
        if (content == null || content.isEmpty()) return null
        if (width >= 0 && height >= 0) {
            try {
                val hints: MutableMap<EncodeHintType, Any?> = Hashtable()
                // Only non-empty options become hints; the others fall back to ZXing defaults.
                if (characterSet.isNotNullOrEmpty()) {
                    hints[EncodeHintType.CHARACTER_SET] = characterSet
                }
                if (errorCorrection.isNotNullOrEmpty()) {
                    hints[EncodeHintType.ERROR_CORRECTION] = errorCorrection
                }
                if (margin.isNotNullOrEmpty()) {
                    hints[EncodeHintType.MARGIN] = margin
                }

                val matrix = QRCodeWriter()
                    .encode(
                        content,
                        BarcodeFormat.QR_CODE,
                        width,
                        height,
                        hints
                    )

                val trimMatrix = trimMatrix(matrix)
                val trimWidth = trimMatrix.width
                val trimHeight = trimMatrix.height
                // Row-major ARGB buffer: module (x, y) lands at y * trimWidth + x, matching the
                // stride passed to setPixels.
                val pixels = IntArray(trimWidth * trimHeight)
                for (y in 0..<trimHeight) {
                    for (x in 0..<trimWidth) {
                        if (trimMatrix[x, y]) {
                            pixels[y * trimWidth + x] = colorBlack
                        } else {
                            pixels[y * trimWidth + x] = colorWhite
                        }
                    }
                }

                val bitmap = Bitmap.createBitmap(
                    trimWidth, trimHeight, Bitmap.Config
                        .ARGB_8888
                )
                bitmap.setPixels(pixels, 0, trimWidth, 0, 0, trimWidth, trimHeight)
                return bitmap
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return null
            }
        } else {
            return null
        }
    }

    private fun trimMatrix(matrix: BitMatrix): BitMatrix {
        // ZXing gives the box as left, top, width, height; the copy below shifts each module by
        // left and top.
        val rect = matrix.enclosingRectangle
        val resWidth = rect[2]
        val resHeight = rect[3]

        val resMatrix = BitMatrix(resWidth, resHeight)
        resMatrix.clear()
        for (i in 0..<resWidth) {
            for (j in 0..<resHeight) {
                if (matrix[i + rect[0], j + rect[1]]) {
                    // Indexed assignment calls BitMatrix.set(i, j), setting the bit at column i,
                    // row j; the assigned value is the row, not a flag.
                    resMatrix[i] = j
                }
            }
        }
        return resMatrix
    }

    fun createQrCode(content: String?, width: Int, height: Int): Bitmap? {
        return encodeQrBitmap(
            content, width, height, "UTF-8", "M", "0", Color.BLACK,
            Color.WHITE
        )
    }
}

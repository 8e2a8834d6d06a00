/*
 * Builds a share picture off the main thread. It inflates a template with the resumed activity and
 * fills it with the conversation image, an HTML-styled caption and a QR code for the share link.
 * It then lays the view out at a fixed width and draws it into a new bitmap. The callback gets
 * that bitmap, or null when no activity is resumed or the conversation yields no image, in the
 * fast main context.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.core.text.HtmlCompat
import com.garsaren.glow.business.share.impl.R
import com.garsaren.glow.business.share.impl.databinding.ShareImageTemplateLayoutBinding
import com.garsaren.glow.common.util.AppFrontBackHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareImageGenerator(
  private val shareType: ShareType
) {

  /**
   * Display width of the conversation image; its height is scaled from this value.
   */
  private val size = 266.dp()

  fun generate(content: ConversationGenerator, eventParams: ShareEventParams, onEnd: (Bitmap?) -> Unit) {
    CoroutineScope(AsyncHandlers.primaryDispatcher).launch {
      val activity = AppFrontBackHelper.getResumedActivity()
      if (activity == null) {
        withContext(AsyncHandlers.fastMainScope) {
          onEnd(null)
        }
        return@launch
      }
      val binding = ShareImageTemplateLayoutBinding.inflate(LayoutInflater.from(activity))
      val bmp = content.generate(activity)
      if (bmp == null) {
        withContext(AsyncHandlers.fastMainScope) {
          onEnd(null)
        }
        return@launch
      }
      // Keeps the source aspect ratio: a 1000×2000 bitmap gives a height of 2 × size.
      val height = (bmp.height.toFloat() / bmp.width.toFloat() * size).toInt()
      binding.shareImageTemplateIv.setImageBitmap(bmp)
      binding.shareImageTemplateIvLyt.setHeight(height)
      binding.shareImageTemplateDescTv1.text = HtmlCompat.fromHtml(
        getString(R.string.chat_with, "<b>${content.npc.name}</b>"),
        HtmlCompat.FROM_HTML_MODE_LEGACY
      )
      val qrCode = QrCodeGenerator.createQrCode(
        ShareParams(shareType, npc = content.npc.toShareNpcBean(), eventParams = eventParams)
          .buildShareNpcUrl(),
        38.dp(),
        38.dp()
      )
      binding.shareImageTemplateQrCodeIv.setImageBitmap(qrCode)
      // The view is never attached to a window, so it is measured at an exact width with unbounded
      // height and laid out by hand; only then are its width and height nonzero for drawing.
      binding.root.measure(
        View.MeasureSpec.makeMeasureSpec(286.dp(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
      )
      binding.root.layout(
        0,
        0,
        binding.root.measuredWidth,
        binding.root.measuredHeight
      )
      val width = binding.root.width
      val height1 = binding.root.height
      val bm = Bitmap.createBitmap(
        width,
        height1,
        Bitmap.Config.ARGB_8888
      )
      val bitmap = Canvas(bm)
      // Fills the background first, so transparent areas of the layout are not left clear in the
      // bitmap.
      bitmap.drawColor(getColor(R.color.b1))
      binding.root.draw(bitmap)
      withContext(AsyncHandlers.fastMainScope) {
        onEnd(bm)
      }
    }
  }
}
